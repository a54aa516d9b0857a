// Stand-in for the JPush SDK's store of a report that waits to be sent with the next device
// report. It lies in the app's SharedPreferences as JSON.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingReports {

	public static final String PREFS = "jpush_pending_report";
	public static final String KEY = "report";

	private static final PendingReports INSTANCE = new PendingReports();

	public static PendingReports getInstance() {
		return INSTANCE;
	}

	/** The waiting report, or null when there is none or it is not JSON. */
	public JSONObject getPendingReport(Context context) {
		String report = prefs(context).getString(KEY, null);
		try {
			return report == null ? null : new JSONObject(report);
		} catch (JSONException e) {
			return null;
		}
	}

	public static void clearPendingReport(Context context) {
		prefs(context).edit().remove(KEY).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
