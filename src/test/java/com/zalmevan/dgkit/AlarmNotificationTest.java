/*
 * Sends real broadcasts to AlarmNotification under Robolectric and checks the notification it
 * posts: its channel, title, text and large icon, how it replaces an earlier one by id, and which
 * activity a tap opens. Both fields are instance fields, so each test gets them new.
 */
package com.zalmevan.dgkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmNotificationTest {

	final Application app = RuntimeEnvironment.getApplication();
	final NotificationManager notifications = app.getSystemService(NotificationManager.class);

	/** Delivers an alarm's intent to the manifest's receiver as the system does. */
	void alarm(String message, int id) {
		// The extras keys must match the ones the receiver reads. The test then expects the app
		// name "Rat" in the title and "com.zalmevan.Rat" as the channel id.
		app.sendBroadcast(new Intent(app, AlarmNotification.class)
				.putExtra("theappname", "Rat").putExtra("themessage", message).putExtra("theid", id));
		// sendBroadcast only queues delivery, so the main looper is idled to run the receiver
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alarmPostsANotificationUnderItsIdOnTheAppsChannel() {
		alarm("Come back", 4);
		Notification notification = shadowOf(notifications).getNotification(4);
		assertNotNull(notifications.getNotificationChannel("com.zalmevan.Rat"));
		assertEquals("com.zalmevan.Rat", notification.getChannelId());
		assertEquals("Rat", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
		assertNotNull(notification.getLargeIcon());

		// Reusing id 4 replaces the first notification rather than adding one, so the count stays
		// 1 and the text changes. The new id 5 then makes two.
		alarm("Come back now", 4);
		assertEquals(1, shadowOf(notifications).size());
		assertEquals("Come back now", shadowOf(notifications).getNotification(4).extras.getString(Notification.EXTRA_TEXT));
		alarm("Again", 5);
		assertEquals(2, shadowOf(notifications).size());
	}

	@Test
	public void tappingTheNotificationOpensTheGame() throws Exception {
		alarm("Come back", 4);
		// Sending the content intent only queues the activity start. Idling lets it reach the
		// shadow's list of started activities.
		shadowOf(notifications).getNotification(4).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NotificationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
