// Stand-in for the JPush SDK's entry point; the push service itself is not rebuilt. It keeps
// whether push is initialised and stopped, logs each change, and its init has DeviceInfo report
// the device.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.deviceinfo.DeviceInfo;

public class JPushInterface {

	private static final String TAG = "JPushInterface";

	private static boolean initialized;
	private static boolean stopped;

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "debug mode " + debug);
	}

	public static void init(Context context) {
		initialized = true;
		Log.i(TAG, "init " + context.getPackageName());
		DeviceInfo.report(context);
	}

	/**
	 * This stub only sets a flag; JPush's stopPush stops the push service.
	 */
	public static void stopPush(Context context) {
		stopped = true;
		Log.i(TAG, "push stopped");
	}

	public static void resumePush(Context context) {
		stopped = false;
		Log.i(TAG, "push resumed");
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
