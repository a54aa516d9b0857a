/*
 * Gives AIR three JPush functions by name: initJPush, stopJPush and resumeJPush. Each getFunctions
 * call builds fresh instances of them, and dispose keeps nothing to release.
 */
package com.zalrelin.jpush;

import java.util.HashMap;
import java.util.Map;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

public class NativeContext extends FREContext {

	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("initJPush", new InitJPushFunction());
		functions.put("stopJPush", new StopJPushFunction());
		functions.put("resumeJPush", new ResumeJPushNoti());
		return functions;
	}
}
