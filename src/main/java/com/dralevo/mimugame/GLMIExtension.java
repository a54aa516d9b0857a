/*
 * Creates the extension context and keeps it in GLMIGlobal.context for the static helpers to use.
 */
package com.dralevo.mimugame;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GLMIExtension implements FREExtension {

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String str) {
		GLMIGlobal.context = new GLMIContext();
		return GLMIGlobal.context ;
	}

}
