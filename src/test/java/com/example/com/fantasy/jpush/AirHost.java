/*
 * Drives an extension as AIR would. The constructor runs initialize and then createContext with an
 * empty context type, and only after that hands over the activity. call looks the function up by
 * name in getFunctions and then drains the status-event queue.
 */
package com.example.com.fantasy.jpush;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

/**
 * Does AIR's part for the example and the tests: loads an extension by class name, creates its
 * context with the game's activity, calls its functions and reads the status events they queue.
 */
public class AirHost {

	private final FREContext context;

	public AirHost(String extensionClass, Activity activity) throws Exception {
		// The extension class needs a public no-argument constructor; any reflection failure
		// propagates out of the constructor as an Exception.
		FREExtension extension = (FREExtension) Class.forName(extensionClass).getDeclaredConstructor().newInstance();
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(activity);
	}

	/** Calls the function with the argument, or with none when it is null; answers the status events, each { code, level }. */
	public List<String[]> call(String function, String argument) {
		FREObject[] args = argument == null ? new FREObject[0] : new FREObject[] { FREObject.newObject(argument) };
		// An unknown function name yields null from the map, and so a NullPointerException here.
		context.getFunctions().get(function).call(context, args);
		List<String[]> events = new ArrayList<String[]>();
		// Only events queued by the time the function returns are collected; anything queued later
		// is drained by the next call.
		for (String[] event = context.pollStatusEvent(); event != null; event = context.pollStatusEvent()) {
			events.add(event);
		}
		return events;
	}
}
