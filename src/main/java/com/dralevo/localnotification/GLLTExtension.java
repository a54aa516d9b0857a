/*
 * Creates the extension context and stores it in GLLTGlobal.context, where the static helpers
 * reach the activity and send events.
 */
package com.dralevo.localnotification;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GLLTExtension implements FREExtension {

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String str) {
		GLLTGlobal.context = new GLLTContext();
		return GLLTGlobal.context ;
	}

}
