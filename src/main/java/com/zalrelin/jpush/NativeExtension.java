/*
 * Returns a new NativeContext on each createContext call and keeps no reference to it.
 */
package com.zalrelin.jpush;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NativeExtension implements FREExtension {

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String str) {
		return new NativeContext();
	}
}
