// Stand-in for the Adobe AIR runtime's FREExtension, the entry point that the AIR host loads by name.
package com.adobe.fre;

public interface FREExtension {

	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
