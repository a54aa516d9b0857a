/*
 * Robolectric tests for the JPush side. They check the NativeContext functions through AirHost,
 * how FUtil.checkGameRun reads the task list, and how DeviceInfo.report caches and sends. setUp
 * clears DeviceInfo's static cache and Reporter.SENT, because both are static and would otherwise
 * carry over between tests.
 */
package com.example.com.fantasy.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.PendingReports;
import cn.jpush.android.deviceinfo.DeviceInfo;
import cn.jpush.android.deviceinfo.Reporter;

import com.zalrelin.jpush.FUtil;

@RunWith(RobolectricTestRunner.class)
public class JPushTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		forgetDeviceInfo();
		Reporter.SENT.clear();
	}

	/** As after a restart: DeviceInfo's cache lives as long as the process. */
	private static void forgetDeviceInfo() throws Exception {
		// Reaches a private static field by name, so renaming cachedInfo makes this throw
		// NoSuchFieldException.
		Field cachedInfo = DeviceInfo.class.getDeclaredField("cachedInfo");
		cachedInfo.setAccessible(true);
		cachedInfo.set(null, null);
	}

	@Test
	public void nativeContextInitialisesStopsAndResumesPush() throws Exception {
		AirHost host = new AirHost("com.zalrelin.jpush.NativeExtension", activity);
		host.call("initJPush", null);
		assertTrue(JPushInterface.isInitialized());
		// On a fresh cache, init's DeviceInfo.report sends exactly one report.
		assertEquals(1, Reporter.SENT.size());
		host.call("stopJPush", null);
		assertTrue(JPushInterface.isPushStopped(activity));
		host.call("resumeJPush", null);
		assertFalse(JPushInterface.isPushStopped(activity));
	}

	@Test
	public void checkGameRunLooksAtTheFirstTasksTopAndBaseActivity() {
		String mine = activity.getPackageName();
		// The game counts as running when its package is either the top or the base of the first
		// task.
		assertTrue(gameRunsWith(mine, "com.other.app"));
		assertTrue(gameRunsWith("com.other.app", mine));
		assertFalse(gameRunsWith("com.other.app", "com.other.app"));
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		// An empty task list means the game is not running.
		assertFalse(FUtil.checkGameRun(activity));
	}

	private boolean gameRunsWith(String topPackage, String basePackage) {
		AirHostExample.showTaskInFront(activity, topPackage, basePackage);
		return FUtil.checkGameRun(activity);
	}

	@Test
	public void deviceInfoReportsOnlyChangesAndSendsThePendingReport() throws Exception {
		DeviceInfo.report(activity);
		assertEquals(1, Reporter.SENT.size());

		forgetDeviceInfo();
		// Only the static cache was cleared, so an unchanged device must be recognised from state
		// that outlives it, and nothing new is sent.
		DeviceInfo.report(activity);
		assertEquals(1, Reporter.SENT.size());

		// A pending report forces a send even with no change. The second report sent is that JSON
		// with device details such as Build.MODEL added, and afterwards the pending report is
		// gone.
		activity.getSharedPreferences(PendingReports.PREFS, Context.MODE_PRIVATE).edit()
				.putString(PendingReports.KEY, "{\"type\":\"pending\"}").commit();
		DeviceInfo.report(activity);
		assertEquals(2, Reporter.SENT.size());
		assertEquals("pending", Reporter.SENT.get(1).getString("type"));
		assertTrue(Reporter.SENT.get(1).toString().contains(Build.MODEL));
		assertNull(PendingReports.getInstance().getPendingReport(activity));
	}
}
