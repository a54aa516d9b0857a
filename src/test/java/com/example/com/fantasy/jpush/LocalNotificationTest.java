/*
 * Robolectric tests for the notification extension, driven as AIR would through AirHost and the
 * single callFunction with JSON naming the method. They check that registerNt and registerCircNt
 * schedule one RTC_WAKEUP alarm each, and that unregisterNt cancels by id. They also check that
 * AlarmReceiver posts a notification only when the game is not in front. Each test builds its own
 * activity and host, but GLLTGlobal's fields are static and outlive the test.
 */
package com.example.com.fantasy.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import com.dralevo.localnotification.AlarmReceiver;
import com.dralevo.localnotification.GLLTGlobal;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

	private Activity activity;
	private AirHost host;
	private ShadowAlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		host = new AirHost("com.dralevo.localnotification.GLLTExtension", activity);
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private List<String[]> call(String json) {
		return host.call("callFunction", json);
	}

	@Test
	public void initStoresAppIconAndName() {
		// init only stores the strings in GLLTGlobal's static fields.
		call("{\"method\":\"init\",\"appicon\":\"drawable.icon\",\"appname\":\"Game\"}");
		assertEquals("drawable.icon", GLLTGlobal.appicon);
		assertEquals("Game", GLLTGlobal.appname);
	}

	@Test
	public void registerNtSchedulesOneWakeUpAlarmForAlarmReceiver() {
		// now is taken before the call, so the trigger is about now + interval × 1000. Here 60 s
		// gives 60000 ms, with 5 s allowed for slack.
		long now = System.currentTimeMillis();
		call("{\"method\":\"registerNt\",\"id\":5,\"interval\":60,\"body\":\"Energy full\"}");
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		ScheduledAlarm alarm = scheduled.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(Math.abs(alarm.triggerAtTime - now - 60000) < 5000);
		// An interval of 0 means a one-shot alarm.
		assertEquals(0, alarm.interval);
		// The alarm's PendingIntent targets AlarmReceiver and carries body and id as extras for it
		// to post.
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
		assertEquals("Energy full", intent.getStringExtra("body"));
		assertEquals(5, intent.getIntExtra("id", 0));
	}

	@Test
	public void registerCircNtRepeatsEveryCirculation() {
		// The first firing is still set by interval; circulation 3600 s becomes a repeat interval
		// of 3600000 ms.
		call("{\"method\":\"registerCircNt\",\"id\":6,\"interval\":60,\"circulation\":3600,\"body\":\"Daily\"}");
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(3600000, alarms.getScheduledAlarms().get(0).interval);
	}

	@Test
	public void unregisterNtRemovesOnlyThatId() {
		call("{\"method\":\"registerNt\",\"id\":1,\"interval\":60,\"body\":\"one\"}");
		call("{\"method\":\"registerNt\",\"id\":2,\"interval\":60,\"body\":\"two\"}");
		// Ids 1 and 2 are both scheduled before the cancel, so registering a new id does not
		// replace another id's alarm, and unregistering cancels only the matching one.
		call("{\"method\":\"unregisterNt\",\"id\":1}");
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(2, shadowOf(scheduled.get(0).operation).getSavedIntent().getIntExtra("id", 0));
	}

	@Test
	public void missingKeyOrArgumentSendsErrorAndSchedulesNothing() {
		// A missing body and a null argument both end in an error event rather than an exception,
		// and schedule nothing.
		assertHasError(call("{\"method\":\"registerNt\",\"id\":1,\"interval\":60}"));
		assertHasError(host.call("callFunction", null));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	static void assertHasError(List<String[]> events) {
		// Shared with MiGameTest: passes when any event in the call has the code "error".
		assertTrue(events.stream().anyMatch(event -> event[0].equals("error")));
	}

	private void fireScheduledAlarm() throws Exception {
		alarms.getScheduledAlarms().get(0).operation.send();
		// Delivers the broadcast to AlarmReceiver before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alarmPostsNotificationWhenAnotherAppIsInFront() throws Exception {
		call("{\"method\":\"registerNt\",\"id\":7,\"interval\":60,\"body\":\"Come back\"}");
		AirHostExample.showTaskInFront(activity, "com.other.app", "com.other.app");
		fireScheduledAlarm();
		// The notification id is the registered id, 7. init was not called here, and the title is
		// expected to be the app_name string resource.
		Notification notification = shadowOf(notifications).getNotification(7);
		assertEquals(activity.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification is expected to open AppEntry.
		assertEquals(AppEntry.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void alarmPostsNothingWhileThisAppIsInFront() throws Exception {
		call("{\"method\":\"registerNt\",\"id\":7,\"interval\":60,\"body\":\"Come back\"}");
		AirHostExample.showTaskInFront(activity, activity.getPackageName(), activity.getPackageName());
		fireScheduledAlarm();
		// With the game's own package in front, the alarm posts nothing.
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void alarmPostsNotificationWhileThisAppHasNoTaskOrOnlyABackgroundOne() throws Exception {
		call("{\"method\":\"registerNt\",\"id\":7,\"interval\":60,\"body\":\"Come back\"}");
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// With no task at all, the game counts as not running, so the alarm posts.
		shadowOf(activityManager).setTasks(Collections.emptyList());
		fireScheduledAlarm();
		assertEquals(1, shadowOf(notifications).size());

		// Clears the first notification so the next count starts from zero.
		notifications.cancelAll();
		AirHostExample.showTaskInFront(activity, activity.getPackageName(), activity.getPackageName());
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), Process.myPid(), null);
		// The game's task is in front, but its process is cached. The receiver must treat this as
		// background and post.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(activityManager).setProcesses(Collections.singletonList(process));
		fireScheduledAlarm();
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void otherBroadcastPostsNothing() {
		AirHostExample.showTaskInFront(activity, "com.other.app", "com.other.app");
		// A broadcast with another action posts nothing, even with another app in front and body
		// and id present.
		new AlarmReceiver().onReceive(activity, new Intent("android.intent.action.BOOT_COMPLETED").putExtra("body", "x").putExtra("id", 7));
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void getResourceByNameLooksUpThroughTheContext() {
		// "drawable.icon" resolves the same as getIdentifier("icon", "drawable", package).
		assertEquals(activity.getResources().getIdentifier("icon", "drawable", activity.getPackageName()),
				GLLTGlobal.getResourceByName("drawable.icon"));
		assertTrue(GLLTGlobal.getResourceByName("drawable.icon") != 0);
		// GLLTGlobal.context is static, so it stays null until something sets it again.
		GLLTGlobal.context = null;
		// With no context, getResourceByName gives 0 rather than throwing.
		assertEquals(0, GLLTGlobal.getResourceByName("drawable.icon"));
	}
}
