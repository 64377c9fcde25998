/*
 * Checks how DGView sizes itself and what it passes to the engine. Each test launches the game
 * under Robolectric with a chosen orientation and real display size, then swaps in a Recorder that
 * logs every engine call as a string. Sizing tests compare the layout params and the set of
 * display calls. Touch tests build multi-pointer events, dispatch them through the activity and
 * compare the ordered list of calls. game changes the global Robolectric qualifiers and display
 * size, so every test sets them itself.
 */
package com.zalmevan.dgkit;

import static com.zalmevan.dgkit.NotificationActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class DGViewTest {

	/** A DGView whose three engine calls are recorded here instead of reaching the native library. */
	static class Recorder extends DGView {
		/**
		 * Calls are kept in arrival order, and touch checks that order. The format of each entry
		 * is what the expected strings in the tests match.
		 */
		final List<String> calls = new ArrayList<>();

		Recorder(Context context) {
			super(context);
		}

		@Override
		public void NativeSetDisplayResolution(int w, int h, int x, int y, int dw, int dh) {
			calls.add("display " + w + "x" + h + " at " + x + "," + y + " " + dw + "x" + dh);
		}

		@Override
		public void NativeSetFingerDown(int id, boolean down) {
			calls.add((down ? "down " : "up ") + id);
		}

		@Override
		public void NativeSetFingerPosition(int id, float x, float y) {
			calls.add(id + " at " + (int) x + "," + (int) y);
		}
	}

	/** Launches the game on a display of that real size (metrics 470x320 in landscape) with a Recorder as its view. */
	static Recorder game(String orientation, int realWidth, int realHeight) throws Exception {
		RuntimeEnvironment.setQualifiers(orientation);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRealWidth(realWidth);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(realHeight);
		// The real launch path creates the activity with its own DGView first. The Recorder then
		// replaces it as the content.
		Activity game = launch();
		Recorder view = new Recorder(game);
		game.setContentView(view);
		// Idling runs layout, which is when the display call gets recorded.
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	static void assertDisplay(Recorder view, int width, int height, String call) {
		assertEquals(width, view.getLayoutParams().width);
		assertEquals(height, view.getLayoutParams().height);
		// Comparing as a set ignores order and repeats, so one display call sent several times
		// still matches.
		assertEquals(call == null ? Set.of() : Set.of(call), new HashSet<>(view.calls));
	}

	@Test
	public void landscapeTakesTheRealSizeWithinAQuarterAndTellsTheEngineHalfTheBar() throws Exception {
		// bar = (560 - 470) / 560 * 576 + 8 = 100
		assertDisplay(game("+land", 560, 360), 560, 360, "display 560x360 at 50,50 0x0");
	}

	@Test
	public void landscapeKeepsTheMetricsWhenTheRealSizeIsMoreThanAQuarterLarger() throws Exception {
		// 588 is more than a quarter above 470 (470 × 1.25 = 587.5), so the view keeps the metrics
		// size 470x320 and the engine gets a zero offset.
		assertDisplay(game("+land", 588, 401), 470, 320, "display 470x320 at 0,0 0x0");
	}

	@Test
	public void portraitLeavesTheViewAndTheEngineAlone() throws Exception {
		// In portrait the layout params stay MATCH_PARENT and nothing reaches the engine.
		assertDisplay(game("+port", 400, 560), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null);
	}

	/** A motion event of these pointers, each given as id, x, y. */
	static MotionEvent event(int action, int source, int... idXY) {
		// Integer division drops trailing values that do not fill a whole id, x, y triple.
		int n = idXY.length / 3;
		PointerProperties[] pointers = new PointerProperties[n];
		PointerCoords[] coords = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pointers[i] = new PointerProperties();
			pointers[i].id = idXY[3 * i];
			coords[i] = new PointerCoords();
			coords[i].x = idXY[3 * i + 1];
			coords[i].y = idXY[3 * i + 2];
		}
		// The arguments after the coords are, in order: meta state, button state, x and y
		// precision of 1, device id, edge flags, the given source and flags 0.
		return MotionEvent.obtain(0, 0, action, n, pointers, coords, 0, 0, 1, 1, 0, 0, source, 0);
	}

	/** Dispatches each event to the game as the window does and returns what reached the engine. */
	static List<String> touch(MotionEvent... events) throws Exception {
		// A landscape display of exactly the metrics size, so touches map one to one. Clearing
		// removes the display call recorded during layout.
		Recorder view = game("+land", 470, 320);
		view.calls.clear();
		for (MotionEvent event : events) {
			// The activity returns true only if the view consumed the event, so every event must
			// be consumed, mouse events included.
			assertTrue(((Activity) view.getContext()).dispatchTouchEvent(event));
		}
		return view.calls;
	}

	/**
	 * SECOND puts pointer index 1 into the action bits, so a pointer action refers to the second
	 * pointer in the event.
	 */
	static final int TOUCH = InputDevice.SOURCE_TOUCHSCREEN, SECOND = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

	@Test
	public void fingersGoDownAndUpByPointerId() throws Exception {
		// Each change sets the position before the down or up. POINTER_UP without index bits
		// refers to index 0, which is id 3. CANCEL releases its finger the same way as UP.
		assertEquals(List.of("3 at 10,20", "down 3", "5 at 30,40", "down 5", "3 at 11,21", "up 3", "5 at 31,41", "up 5",
				"7 at 50,60", "down 7", "7 at 51,61", "up 7"), touch(
				event(MotionEvent.ACTION_DOWN, TOUCH, 3, 10, 20),
				event(MotionEvent.ACTION_POINTER_DOWN | SECOND, TOUCH, 3, 10, 20, 5, 30, 40),
				event(MotionEvent.ACTION_POINTER_UP, TOUCH, 3, 11, 21, 5, 31, 41),
				event(MotionEvent.ACTION_UP, TOUCH, 5, 31, 41),
				event(MotionEvent.ACTION_DOWN, TOUCH, 7, 50, 60),
				event(MotionEvent.ACTION_CANCEL, TOUCH, 7, 51, 61)));
	}

	@Test
	public void moveSetsEveryPointerAndOtherActionsThePositionOnly() throws Exception {
		// subList(4, 7) skips the four calls from the two downs. MOVE sets both pointers.
		// ACTION_OUTSIDE with index 1 sets only pointer 5, with no down or up.
		assertEquals(List.of("3 at 12,22", "5 at 32,42", "5 at 33,43"), touch(
				event(MotionEvent.ACTION_DOWN, TOUCH, 3, 10, 20),
				event(MotionEvent.ACTION_POINTER_DOWN | SECOND, TOUCH, 3, 10, 20, 5, 30, 40),
				event(MotionEvent.ACTION_MOVE, TOUCH, 3, 12, 22, 5, 32, 42),
				event(MotionEvent.ACTION_OUTSIDE | SECOND, TOUCH, 3, 12, 22, 5, 33, 43)).subList(4, 7));
	}

	@Test
	public void eventsFromOtherSourcesAreConsumedButNotForwarded() throws Exception {
		// The mouse event passes touch's consumed check, yet the call list stays empty.
		assertEquals(List.of(), touch(event(MotionEvent.ACTION_DOWN, InputDevice.SOURCE_MOUSE, 5, 7, 8)));
	}
}
