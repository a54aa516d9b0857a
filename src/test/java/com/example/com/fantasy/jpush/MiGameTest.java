/*
 * Robolectric tests for the MiCommplatform bridge, driven through AirHost and callFunction as AIR
 * would. setUp runs init with app id 42 before every test. Each test then sends a method in JSON
 * and reads back the JSON of the status event it expects: loginResult, payResult or logoutResult.
 * The sdk field is the same instance that MiSdkProxy reaches through getInstance, so its setters
 * steer the results that the next call reports.
 */
package com.example.com.fantasy.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dralevo.mimugame.MiSdkProxy;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

@RunWith(RobolectricTestRunner.class)
public class MiGameTest {

	/**
	 * The JSON is left open without partyName. Tests append ,"partyName":"p"} for a complete call,
	 * or only } for one missing that key.
	 */
	private static final String PAY = "{\"method\":\"pay\",\"orderId\":\"order-9\",\"userInfo\":\"u\",\"mibi\":6,\"roleId\":\"r\","
			+ "\"serverId\":\"s\",\"userName\":\"n\",\"vip\":\"1\",\"userLevel\":\"2\",\"balance\":\"3\"";

	private Activity activity;
	private AirHost host;
	private MiCommplatform sdk;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		host = new AirHost("com.dralevo.mimugame.GLMIExtension", activity);
		host.call("callFunction", "{\"method\":\"init\",\"debugLog\":false,\"appId\":42,\"appKey\":\"key-42\"}");
		sdk = MiCommplatform.getInstance();
	}

	/** The JSON of the status event with this code, or null when the call sent none. */
	private JSONObject call(String json, String code) throws Exception {
		// Returns the first matching event. A code that no event has, such as "", just runs the
		// call.
		List<String[]> events = host.call("callFunction", json);
		for (String[] event : events) {
			if (event[0].equals(code)) {
				return new JSONObject(event[1]);
			}
		}
		return null;
	}

	@Test
	public void initHandsTheSdkAppIdAndKey() {
		assertEquals(42, sdk.getAppInfo().getAppId());
		assertEquals("key-42", sdk.getAppInfo().getAppKey());
	}

	@Test
	public void loginReportsTheAccountOrTheFailure() throws Exception {
		JSONObject failed = call("{\"method\":\"login\"}", "loginResult");
		assertFalse(failed.getBoolean("success"));
		assertEquals("loginFail", failed.getString("type"));
		// The default result, -102, maps to loginFail.
		assertEquals(-102, failed.getInt("code"));

		sdk.setLoginResult(-12, null);
		// -12 is not among the codes MiSdkProxy lists, so type stays "unkown". The upper-case
		// method name must still dispatch to login.
		assertEquals("unkown", call("{\"method\":\"LOGIN\"}", "loginResult").getString("type"));

		sdk.setLoginResult(0, new MiAccountInfo(1234, "session-1", "Aria"));
		JSONObject ok = call("{\"method\":\"login\"}", "loginResult");
		assertTrue(ok.getBoolean("success"));
		assertEquals("loginSuccess", ok.getString("type"));
		// The numeric uid 1234 arrives as the string "1234".
		assertEquals("1234", ok.getString("uid"));
		assertEquals("session-1", ok.getString("session"));
		assertEquals("Aria", ok.getString("nike"));
	}

	@Test
	public void payReportsTheOrderPaidOrUnpaid() throws Exception {
		JSONObject unpaid = call(PAY + ",\"partyName\":\"p\"}", "payResult");
		assertFalse(unpaid.getBoolean("success"));
		// An unpaid result still echoes the orderId.
		assertEquals("order-9", unpaid.getString("orderId"));

		sdk.setPaid(true);
		assertTrue(call(PAY + ",\"partyName\":\"p\"}", "payResult").getBoolean("success"));
	}

	@Test
	public void payWithoutAKeySendsErrorAndStartsNoPayment() throws Exception {
		List<String[]> events = host.call("callFunction", PAY + "}");
		LocalNotificationTest.assertHasError(events);
		// A missing partyName is caught before the payment starts, so no payResult is sent at all.
		assertTrue(events.stream().noneMatch(event -> event[0].equals("payResult")));
	}

	@Test
	public void logoutReportsSuccess() throws Exception {
		JSONObject result = call("{\"method\":\"logout\"}", "logoutResult");
		assertTrue(result.getBoolean("success"));
		// -104 is the only logout code reported as success.
		assertEquals(-104, result.getInt("code"));
	}

	@Test
	public void gameCenterOpensOnlyWhenTheSdkAllows() throws Exception {
		assertTrue(MiSdkProxy.canOpenGameCenter());
		call("{\"method\":\"openGameCenter\"}", "");
		assertEquals("com.xiaomi.sdk.window.SHOW_ACTIVITY", shadowOf(activity).getNextStartedActivity().getAction());

		sdk.setEntrancePageOpen(false);
		assertFalse(MiSdkProxy.canOpenGameCenter());
		call("{\"method\":\"openGameCenter\"}", "");
		// When the SDK refuses, no activity is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
