// Stand-in for the JPush SDK's channel to the push server, which is not rebuilt: each report is
// logged and kept in SENT.
package cn.jpush.android.deviceinfo;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class Reporter {

	public static final List<JSONObject> SENT = new CopyOnWriteArrayList<JSONObject>();

	public static void send(Context context, JSONObject report) {
		Log.i("Reporter", "report " + report);
		SENT.add(report);
	}
}
