/*
 * Reports whether the most recent task belongs to this app by matching its top or base activity
 * package against the app's package; unlike AlarmReceiver.checkRunning, it does not check process
 * importance.
 */
package com.zalrelin.jpush;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class FUtil {
	public static boolean checkGameRun(Context ctx){
		boolean isRunning = false;
		//获取ActivityManager
		ActivityManager activityManager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		//获得当前运行的task(任务)
		List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
		// The list is empty while the app has no task.
		if (taskInfoList.isEmpty()) {
			return false;
		}
		ActivityManager.RunningTaskInfo TaskInfo = taskInfoList.get(0);
		String MY_PKG_NAME = ctx.getApplicationInfo().packageName;
		//判断当前 task 是否属于本应用
		if (TaskInfo.topActivity.getPackageName().equals(MY_PKG_NAME) || 
			TaskInfo.baseActivity.getPackageName().equals(MY_PKG_NAME)){
			// Either activity is enough, so a task that this app started but another app's
			// activity now tops still counts as running.
			isRunning = true;
		} else {
			isRunning = false;
		}
		Log.d("TAG","当前是否正在运行"+isRunning);
		return isRunning;
	}
}
