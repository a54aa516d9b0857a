/*
 * Replays a calls file against real extension classes under Robolectric and prints what each call
 * sends back. It keeps one AirHost per extension class, so all lines naming the same class share
 * one context and its state. After the calls it moves the launcher to the front so the game counts
 * as backgrounded, fires each scheduled alarm once, and prints the notifications posted and the
 * activities started.
 */
package com.example.com.fantasy.jpush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the AIR host for the calls file named by -Dcalls, one call a line:
 * {@code <extension class> <function> [argument]}. Then puts the game in the background, fires
 * the alarms still scheduled and prints the notifications posted and the activities started.
 * Run: mvn -q test -Dtest=AirHostExample -Dcalls=examples/sample.calls
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

	@Test
	public void run() throws Exception {
		// Routes android.util.Log output, including the extensions' own logging, to the console
		// with the rest of the run.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		// Starts with the game's own task in front, as while the game runs.
		showTaskInFront(activity, activity.getPackageName(), activity.getPackageName());
		Map<String, AirHost> hosts = new HashMap<String, AirHost>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			// The limit of 3 keeps spaces inside the argument. For example, "X callFunction {"a":
			// 1, "b": 2}" gives X, callFunction and the whole JSON.
			String[] parts = line.trim().split(" ", 3);
			// Blank lines and lines starting with # are skipped. A line with a class name but no
			// function makes parts[1] throw ArrayIndexOutOfBoundsException and ends the run.
			if (parts[0].isEmpty() || parts[0].startsWith("#")) {
				continue;
			}
			if (!hosts.containsKey(parts[0])) {
				hosts.put(parts[0], new AirHost(parts[0], activity));
			}
			System.out.println("> " + line);
			for (String[] event : hosts.get(parts[0]).call(parts[1], parts.length > 2 ? parts[2] : null)) {
				System.out.println("  event " + event[0] + ": " + event[1]);
			}
		}

		System.out.println("> the game goes to the background; the alarms still scheduled fire");
		// With the launcher as both top and base of the only task, the game no longer counts as
		// running, so the receiver may post.
		showTaskInFront(activity, "com.android.launcher", "com.android.launcher");
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			// Each alarm is fired once, even a repeating one. Idling the main looper delivers the
			// broadcast before the notifications are read.
			alarm.operation.send();
			shadowOf(Looper.getMainLooper()).idle();
		}
		NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification posted : notificationManager.getActiveNotifications()) {
			Notification notification = posted.getNotification();
			System.out.println("  notification " + posted.getId() + ": " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		// Drains the started-activity queue, for example the intent that opens the game center.
		for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null; started = shadowOf(activity).getNextStartedActivity()) {
			System.out.println("  activity started: " + started);
		}
	}

	/**
	 * Makes the given packages the top and base of the single running task; FUtil.checkGameRun and
	 * AlarmReceiver read this first task. Callers vary only the package part of the names.
	 */
	static void showTaskInFront(Activity activity, String topPackage, String basePackage) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(topPackage, topPackage + ".Main");
		task.baseActivity = new ComponentName(basePackage, basePackage + ".Main");
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}
}
