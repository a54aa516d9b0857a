// Stand-in for the Adobe AIR runtime's FREContext. The AIR host, not rebuilt here, hands in the
// activity and reads the status events that the extension queues.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class FREContext {

	private Activity activity;
	private final Queue<String[]> statusEvents = new ConcurrentLinkedQueue<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	/** The host's side: the activity that the app runs in. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * This stub only queues the event for pollStatusEvent; in AIR it is delivered to the
	 * ActionScript ExtensionContext as a StatusEvent.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		statusEvents.add(new String[] { code, level });
	}

	/** The host's side: the oldest status event still queued, as { code, level }, or null. */
	public String[] pollStatusEvent() {
		return statusEvents.poll();
	}

	/** Takes a "type.name" such as "drawable.icon"; throws IllegalArgumentException when the app has no such resource. */
	public int getResourceId(String name) {
		int dot = name.indexOf('.');
		int id = activity.getResources().getIdentifier(name.substring(dot + 1), name.substring(0, dot), activity.getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("no resource " + name);
		}
		return id;
	}
}
