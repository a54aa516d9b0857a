/*
 * Exposes the MiCommplatform bridge to AIR as one function, callFunction, served by
 * GLMIFunctionManager; each getFunctions call builds a new map and manager, and dispose releases
 * nothing.
 */
package com.dralevo.mimugame;

import java.util.HashMap;
import java.util.Map;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

public class GLMIContext extends FREContext {

	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Every call goes through one function; its JSON argument names the method.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("callFunction", new GLMIFunctionManager());
		return functions;
	}

}
