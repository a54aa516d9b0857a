/*
 * Turns one JSON command string from the runtime into a MiSdkProxy call, chosen by the method
 * field. init also sets GLMIGlobal.debugLog, which gates the extra logcat line in GLMIGlobal.send.
 * Exceptions, such as a missing or wrongly typed field, are sent as error events, and null is
 * always returned.
 */
package com.dralevo.mimugame;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONObject;

public class GLMIFunctionManager implements FREFunction{
	
    @Override
    public FREObject call(FREContext freContext, FREObject[] args) {
        if (args.length == 0) {
        	GLMIGlobal.log("call function arg num error ");
		}
        try {
			String jsonEvent = args[0].getAsString();
			GLMIGlobal.log("call function : " + jsonEvent);
			JSONObject json = new JSONObject(jsonEvent);
			
			String method = json.getString("method");
			// Method names match without regard to case, so Init or INIT also work.
			if (method.equalsIgnoreCase("init")) {
				GLMIGlobal.debugLog = json.getBoolean("debugLog");
				Log.d("GLGA", "debugLog : " + GLMIGlobal.debugLog );
				MiSdkProxy.initSdk( json.getInt("appId"), json.getString("appKey") );
			} 
			if (method.equalsIgnoreCase("pay")) {
				// mibi is read as an int and every other field as a string; if any field is
				// missing, the read throws before pay runs.
				MiSdkProxy.pay(json.getString("orderId"), json.getString("userInfo"),
						json.getInt("mibi"), json.getString("roleId"),json.getString("serverId"),
						json.getString("userName"), json.getString("vip"),
						json.getString("userLevel"), json.getString("balance"), json.getString("partyName"));
			}
			if (method.equalsIgnoreCase("login")) {
				MiSdkProxy.login();
			}
			if (method.equalsIgnoreCase("logout")) {
				MiSdkProxy.logout();
			}
			if (method.equalsIgnoreCase("openGameCenter")) {
				MiSdkProxy.openGameCenter();
			}
        } catch (Exception e) {
        	GLMIGlobal.sendError(e.getMessage());
		}
        
        return null;
    }
                
    
	
}
