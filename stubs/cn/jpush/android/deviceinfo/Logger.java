// Stand-in for the JPush SDK's logger. Its callers pass no message, so it logs the calling class
// and method.
package cn.jpush.android.deviceinfo;

import android.util.Log;

public class Logger {

	public static void debug() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.d(caller.getClassName(), caller.getMethodName());
	}

	public static void error() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.e(caller.getClassName(), caller.getMethodName() + " failed");
	}
}
