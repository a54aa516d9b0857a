/*
 * Turns one JSON command string from the runtime into local alarm work. call parses args[0] as
 * JSON and picks a branch by the method field. It uses the activity from GLLTGlobal.getAppContext
 * to schedule a one-shot alarm, schedule a repeating alarm or cancel an alarm; each alarm is a
 * broadcast to AlarmReceiver keyed by id. Any exception, such as a missing field, is sent to the
 * runtime as an error event, and null is always returned.
 */
package com.dralevo.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONObject;

public class GLLTFunctionManager implements FREFunction{
	
    @Override 
    public FREObject call(FREContext freContext, FREObject[] args) {
        if (args.length == 0) {
        	GLLTGlobal.log("call function arg num error ");
		}
        try {
			String jsonEvent = args[0].getAsString();
			GLLTGlobal.log("call function : " + jsonEvent);
			JSONObject json = new JSONObject(jsonEvent);
			String method = json.getString("method");
			// init only stores these names in GLLTGlobal; AlarmReceiver takes the icon and title
			// from fixed resource names instead.
			if (method.equals("init")) {
				GLLTGlobal.appicon=json.getString("appicon");
				GLLTGlobal.appname= json.getString("appname");
				
			}
			if (method.equals("registerNt")) {
				// Example: method registerNt with id 5, interval 60 and body Hi fires one alarm
				// about 60 seconds later, carrying id 5 and that body.
				RegisterNotification(GLLTGlobal.getAppContext(),json.getInt("id"),json.getInt("interval"),json.getString("body"));
			}
			if (method.equals("registerCircNt")) {
				RegisterRepeatNotification(GLLTGlobal.getAppContext(),json.getInt("id"),json.getInt("interval"),json.getInt("circulation"),json.getString("body"));
			}
			
			if (method.equals("unregisterNt")) {
				unRegisterNotification(GLLTGlobal.getAppContext(),json.getInt("id"));
			}
			
        } catch (Exception e) {
        	GLLTGlobal.sendError(e.getMessage());
		}
        return null;
    }
                
    
    
	/**
	 * interval is the first delay and circulation the repeat period, both in seconds. For example,
	 * interval 60 and circulation 3600 fire one minute from now and then every hour. The period is
	 * a long product, while interval*1000 is an int product, so interval must stay at or below
	 * 2147483 seconds.
	 */
	private void RegisterRepeatNotification(Activity theActivity,int id, int interval, int circulation, String body) {
		Intent intent = new Intent(theActivity,AlarmReceiver.class);
		//把要提醒的内容放入 intent 传到广播
		interval=interval*1000;
		
		// Component, action and request code id are what a later cancel matches on; extras do not
		// count toward PendingIntent equality.
		intent.setAction("android.alarm.noti.action");
		intent.putExtra("body", body);
		intent.putExtra("Interval", interval);
		intent.putExtra("id", id);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same id, so registering an
		// id again replaces its alarm and body instead of adding another.
		PendingIntent sender =PendingIntent.getBroadcast(theActivity, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) theActivity.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm is due.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+interval,  (circulation*1000L), sender);
	}



	/**
	 * Same setup as the repeating form, but schedules a single alarm interval seconds from now.
	 */
	private void RegisterNotification(Activity theActivity,int id, int interval, String body) {
		Intent intent = new Intent(theActivity,AlarmReceiver.class);
		//把要提醒的内容放入 intent 传到广播
		interval=interval*1000;
		
		intent.setAction("android.alarm.noti.action");
		intent.putExtra("body", body);
		intent.putExtra("Interval", interval);
		intent.putExtra("id", id);
		PendingIntent sender =PendingIntent.getBroadcast(theActivity, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) theActivity.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis()+interval), sender);
	}



	private void unRegisterNotification(Activity theActivity,int id) {
	    AlarmManager am;    
	    am= (AlarmManager) theActivity.getSystemService(Context.ALARM_SERVICE);
	    // Built with the same component, action and request code as at registration so that
	    // AlarmManager.cancel matches the alarm; the body extra does not have to match.
	    Intent intent = new Intent(theActivity,AlarmReceiver.class);
	    intent.setAction("android.alarm.noti.action");
		PendingIntent pendingIntent =PendingIntent.getBroadcast(theActivity, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	    am.cancel(pendingIntent);
		
		
	}
}
