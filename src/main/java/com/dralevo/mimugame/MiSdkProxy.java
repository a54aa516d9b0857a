/*
 * Static bridge between the extension's calls and MiCommplatform. initSdk hands MiCommplatform the
 * app id and key together with the app context from GLMIGlobal, and every other method then works
 * on MiCommplatform.getInstance(). Login, logout and pay are asynchronous: each passes a listener,
 * and the SDK calls it back with a result code. The listener turns that code into a JSON string
 * holding success and the raw code, and sends it back through GLMIGlobal.send as loginResult,
 * logoutResult or payResult, which the host then reads as status events. Errors raised while
 * building a reply go to GLMIGlobal.sendError, except in logout.
 */
package com.dralevo.mimugame;

import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;

import org.json.JSONObject;

public class MiSdkProxy {

	/**
	 * The context must already be created by GLMIExtension, since the activity comes from
	 * GLMIGlobal.
	 */
	public static void initSdk( int appId, String appKey ) {
		GLMIGlobal.log("startInitSdk");
		MiAppInfo appInfo = new MiAppInfo(); 
 		appInfo.setAppId(appId); 
 		appInfo.setAppKey(appKey); 
 		appInfo.setAppType(MiGameType.online);
 		// MiGameTest reads the id and key back from getAppInfo unchanged, for example 42 and
 		// "key-42".
 		MiCommplatform.Init(GLMIGlobal.getAppContext(),appInfo);
	}
	
	static public boolean canOpenGameCenter(){
		
		return MiCommplatform.getInstance().canOpenEntrancePage();
	}
	
	static public void openGameCenter(){
		boolean canOpen = MiCommplatform.getInstance().canOpenEntrancePage();
		// When the SDK refuses, nothing opens and no event is sent.
		if(canOpen){
			Intent intent = new Intent();
			// The intent carries only an action, so whichever activity answers it is started.
			// MiGameTest finds it among the activities started by the host activity.
			intent.setAction("com.xiaomi.sdk.window.SHOW_ACTIVITY");
			GLMIGlobal.getAppContext().startActivity(intent);
		}
	}
	
	public static void logout(){
		GLMIGlobal.log("startLogout");
		// miLogout takes an OnLoginProcessListener, and its accountInfo argument is ignored here.
		MiCommplatform.getInstance().miLogout(new OnLoginProcessListener(){
			@Override
        	public void finishLoginProcess(int resultCode, MiAccountInfo accountInfo) {
				GLMIGlobal.log("logoutResult : " + resultCode );
				// Any exception here is dropped silently, and then no logoutResult is sent.
				try {
					JSONObject re = new JSONObject();
					GLMIGlobal.log("logoutResult : 80" );
					boolean success = false;
					// Only -104 counts as success. Any other code reports false.
					switch (resultCode) {
					case -104: success = true;break;
					}
					GLMIGlobal.log("logoutResult : 92" );
					// A logout reply looks like {"success":true,"code":-104}.
					re.put("success", success);
					re.put("code", resultCode);
					GLMIGlobal.log("logoutResult : 93");
					GLMIGlobal.send("logoutResult", re.toString());
					GLMIGlobal.log("logoutResult : 94" );
				} catch (Exception e) {}
			}
		});
	}
	
	/**
	 * orderId is final so the listener can echo it back, letting the caller match each result to
	 * its order.
	 */
	public static void pay( final String orderId, String userInfo, int mibi,
			String roleId,String serverId, String userName, 
			String vip, String userLevel, String balance, String partyName ){
		GLMIGlobal.log("startPay");
		MiBuyInfoOnline online =  new MiBuyInfoOnline();
		//设置订单ID
		online.setCpOrderId(orderId);
		//设置开发商信息
		online.setCpUserInfo(userInfo);
		//设置购买的米币数量
		online.setMiBi(mibi);
		// Note the key mapping: "serverName" carries serverId and "roleName" carries userName.
		Bundle mBundle = new Bundle();
		//设置用户游戏账号余额
		mBundle.putString("balance", balance);
		//设置用户vip等级
		mBundle.putString("vip", vip);
		//设置用户游戏等级
		mBundle.putString("lv", userLevel);
		//设置用户所属帮派
		mBundle.putString("partyName", partyName);
		//设置用户角色名称
		mBundle.putString("roleName", userName);
		//设置用户角色ID
		mBundle.putString("roleId", roleId);
		//设置ServerName
		mBundle.putString("serverName", serverId);
			
		// The result arrives later in finishPayProcess, which sends payResult with the orderId
		// captured from this call.
		MiCommplatform.getInstance().miUniPayOnline(GLMIGlobal.getAppContext(), online, mBundle, new OnPayProcessListener(){
			@Override
			public void finishPayProcess(int resultCode) {
				GLMIGlobal.log("payResult : " + resultCode );
				try {
					JSONObject re = new JSONObject();
					boolean success = false;
					// Only 0 counts as success. The listed codes and any unlisted code all report
					// false.
					switch (resultCode) {
					case -18006 : success = false;break;
					case -18004: success = false;break;
					case -18003: success = false;break;
					case 0: success = true;break;
					}
					
					re.put("success", success);
					re.put("code", resultCode);
					re.put("orderId", orderId);
					GLMIGlobal.send("payResult", re.toString());
				} catch (Exception e) {
					// getMessage() can be null, so the error text that is sent may be null.
					GLMIGlobal.sendError(e.getMessage());
				}
		    }
		});
	}
	
	public static void login()
	{
		GLMIGlobal.log("startLogin");
		MiCommplatform.getInstance().miLogin(GLMIGlobal.getAppContext(), new OnLoginProcessListener(){
         	@Override
         	public void finishLoginProcess(int resultCode, MiAccountInfo accountInfo) { 
         		GLMIGlobal.log("login complete : " + resultCode );
         		JSONObject re = new JSONObject();
         		try { 
         			String type = "unkown";
         			boolean success = false;
             		// Codes other than the three listed keep type "unkown" with success false.
             		switch (resultCode) { 
	                    case -18006:
	                    	success = false;
	                    	type = "loginFail";
	                        break;
	                    case -102:
	                    	success = false;
	                    	type = "loginFail";
	                        break;
	                    // If code 0 comes with a null accountInfo, the lines below throw
	                    // NullPointerException, which the catch passes to sendError, so no
	                    // loginResult is sent.
	                    case 0:
	                    	success = true;
	                    	// accountInfo is read only for code 0, and uid is sent as a string.
	                    	re.put("uid", accountInfo.getUid() + "");
	                        re.put("session", accountInfo.getSessionId());
	                        re.put("nike", accountInfo.getNikename());
	                        type = "loginSuccess";
	                        break;
                    }
             		re.put("success", success);
             		re.put("type", type);
             		re.put("code", resultCode);
             		// For example, a code 0 login for uid 1234 sends
             		// {"uid":"1234","session":"session-1","nike":"Aria","success":true,"type":"loginSuccess","code":0}.
             		GLMIGlobal.send("loginResult", re.toString());
				} catch (Exception e) {
					GLMIGlobal.sendError(e.getMessage());
				}
         	}
        });
	}

}
