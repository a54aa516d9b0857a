/*
 * Runtime-callable function that starts JPush with the application context, always with JPush
 * debug logging on, and returns null.
 */
package com.zalrelin.jpush;

import cn.jpush.android.api.JPushInterface;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class InitJPushFunction implements FREFunction{

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(freContext.getActivity().getApplicationContext());     		// 初始化 JPush
		return null;
	}

}
