/*
 * Receives the alarm broadcasts that GLLTFunctionManager schedules and, when the app is not in
 * front, posts a status-bar notification whose tap opens the app's AppEntry activity. onReceive
 * filters on the action string and reads the body and id extras. It then calls checkRunning to set
 * the shared static isRunning flag, and calls addAppNotify when the flag is false. The alarm id is
 * used both as the notification id and as the PendingIntent request code, so alarms with different
 * ids keep separate notifications and separate tap targets.
 */
package com.dralevo.localnotification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "AlarmReceiver";

	/**
	 * Set by checkRunning and read right after it in onReceive; being static, it keeps the last
	 * result between broadcasts.
	 */
	static boolean isRunning = false;
	
    @Override
    public void onReceive(Context ctx, Intent intent) {
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " );

        // Only the action string that the scheduling code sets is handled; any other action does
        // nothing.
        if ("android.alarm.noti.action".equals(intent.getAction())) {
        	String contents=intent.getStringExtra("body");
    		// A missing id extra gives 0, so all such alarms share notification slot 0.
    		int id = intent.getIntExtra("id", 0);

    		// 仅在应用不在前台时显示通知
    		checkRunning(ctx);
    		if(!isRunning){
	    		addAppNotify(ctx,contents,id);
    		}
        }
    }
	public static void addAppNotify(Context ctx,String contents,int id)
	{
	    NotificationManager nm = (NotificationManager )ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Log.d(TAG,"ICON:"+GLLTGlobal.appicon);
		// The small icon is found by the fixed drawable name icon in the app's own package, not
		// from GLLTGlobal.appicon, which is only logged above; getIdentifier returns 0 when no
		// such drawable exists.
		int icon =ctx.getResources().getIdentifier("icon","drawable",ctx.getPackageName());
		Notification noti = new Notification(icon,contents,System.currentTimeMillis());
		
		
		// Auto-cancel removes the notification once the user taps it.
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		String title = ctx.getString(ctx.getResources().getIdentifier("app_name", "string",ctx.getPackageName() ));
		Class  entryClass =null;
		
		
		 String pagName=ctx.getApplicationInfo().packageName;
		
					
		 try {
			// The tap target is the class named AppEntry in the app's package; if it is missing,
			// the trace is printed and entryClass stays null.
			entryClass=Class.forName(pagName+".AppEntry");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		 
		 Intent notificationIntent = new Intent(ctx,entryClass);
		
		// SINGLE_TOP reuses an AppEntry already on top instead of stacking another; NEW_TASK is
		// needed because the start comes from a receiver context.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code id keeps one PendingIntent per notification id, and FLAG_UPDATE_CURRENT
		// refreshes the extras of an existing one.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, id,

		        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		noti.setLatestEventInfo(ctx, title,contents, contentIntent);
		noti.defaults = Notification.DEFAULT_SOUND;		
		// Posting with an id that is already shown replaces that notification instead of adding a
		// second one.
		nm.notify(id, noti);
		
	}
	
	/**
	 * Sets isRunning instead of returning a value, so callers read the flag afterwards.
	 */
	public static void checkRunning(Context ctx){
	    //获取ActivityManager
	    ActivityManager activityManager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
	    //获得当前运行的task(任务)
	    List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
	    // Newer Android lists only this app's own tasks, in front or not, and none while it has no
	    // task, so the app is in front only while its process is in the foreground too.
	    if (taskInfoList.isEmpty()) {
	    	isRunning = false;
	    	return;
	    }
	    ActivityManager.RunningTaskInfo TaskInfo = taskInfoList.get(0);
	    ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
	    // Fills myProcess with this process's own state; its importance is checked below.
	    ActivityManager.getMyMemoryState(myProcess);
	    String MY_PKG_NAME = ctx.getApplicationInfo().packageName;
	    //判断当前 task 是否属于本应用
		if ((TaskInfo.topActivity.getPackageName().equals(MY_PKG_NAME) || 
			TaskInfo.baseActivity.getPackageName().equals(MY_PKG_NAME))
			&& myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
			// Both checks must pass: the newest task belongs to this package and this process is
			// foreground. For example, the app's own task listed while the app is backgrounded
			// yields false.
			isRunning = true;
		} else {
			isRunning = false;
		}
	}

}
