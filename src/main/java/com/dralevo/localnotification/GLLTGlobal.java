/*
 * Static state shared across the extension: the context stored by GLLTExtension.createContext, a
 * few flags, and helpers that forward log and error text to the runtime as status events. Each
 * helper checks context for null. Before a context exists, log only writes to logcat and
 * getResourceByName returns 0.
 */
package com.dralevo.localnotification;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;

public class GLLTGlobal {
	
	public static FREContext context;
	public static boolean debugLog = false;
	public static boolean sandbox = false;

	/**
	 * These plain-text defaults are replaced by the init command.
	 */
	public static String appname= "R.string.app_name";
	public static String appicon= "R.drawable.icon";
	public static String classname= "";
	
	public static Activity getAppContext()
	{
		return context != null ? context.getActivity() : null;
	}
	
	public static void log( String mes ){
		String s = "[GLGA log:]" + mes;
		Log.d("GLGA log:", s);
		send("native", s);
	}
	
	public static void send( String code , String level  ){
		if (context != null) {
			// code becomes the event code and the text becomes the event level; for example, log
			// sends code native.
			context.dispatchStatusEventAsync(code, level);
		}
		if (debugLog) {
			Log.d("GLGA", " code:" + code + " level:" + level );
		}
	}
	
	public static void sendError( String mes ){
		send("error","[GLGA error:]" + mes );
	}
	
	public static int getResourceByName( String resName ){
		 // Stays 0 when there is no context or when the lookup throws.
		 int resId = 0;
		 if (context != null) {
			 try { 
				 resId = context.getResourceId(resName);
			} catch (Exception e) {
				sendError("resource error : " + e.getMessage() );
			}
		}
		 return resId;
	}

}
