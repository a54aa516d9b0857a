/*
 * Runtime-callable function that resumes JPush push delivery for the application context and
 * returns null.
 */
package com.zalrelin.jpush;

import cn.jpush.android.api.JPushInterface;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ResumeJPushNoti implements FREFunction{

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		JPushInterface.resumePush(freContext.getActivity().getApplicationContext());
		return null;
	}

}
