/*
 * Checks that the manifest's launcher entry opens NotificationActivity with a DGView as its
 * content, sized to the display metrics in landscape. DGViewTest also uses its launch helper to
 * start the game.
 */
package com.zalmevan.dgkit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

	/** Starts the game as the launcher does: the manifest's launch intent. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The activity is resolved from the manifest's launcher entry rather than named directly,
		// so a wrong manifest fails the class check below.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<?> activity = Class.forName(intent.getComponent().getClassName());
		// setup drives the activity through create, start, resume and visible, so layout has run
		// before the test reads the layout params.
		return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void launcherOpensTheGameWithADGViewFillingTheDisplay() throws Exception {
		RuntimeEnvironment.setQualifiers("+land");
		Activity game = launch();
		assertEquals(NotificationActivity.class, game.getClass());
		View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(DGView.class, view.getClass());
		// In landscape the view gets an explicit width and height equal to the metrics, not
		// MATCH_PARENT.
		assertEquals(game.getResources().getDisplayMetrics().widthPixels, view.getLayoutParams().width);
		assertEquals(game.getResources().getDisplayMetrics().heightPixels, view.getLayoutParams().height);
	}
}
