/*
 * Runtime-callable function that stops JPush push delivery for the application context;
 * ResumeJPushNoti turns delivery back on.
 */
package com.zalrelin.jpush;

import cn.jpush.android.api.JPushInterface;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StopJPushFunction implements FREFunction{

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		JPushInterface.stopPush(freContext.getActivity().getApplicationContext(   ));
		return null;
	}

}
