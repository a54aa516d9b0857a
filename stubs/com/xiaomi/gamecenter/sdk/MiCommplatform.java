// Stand-in for the Xiaomi game-center SDK, a sign-in and billing service that is not rebuilt.
// Nobody is signed in and nothing is paid unless a test's own call says so; listeners are called
// back at once.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class MiCommplatform {

	private static MiCommplatform instance;

	private final MiAppInfo appInfo;
	private int loginCode = -102;
	private MiAccountInfo account;
	private int payCode = -18004;
	private boolean entrancePageOpen = true;

	private MiCommplatform(MiAppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public static void Init(Activity activity, MiAppInfo appInfo) {
		instance = new MiCommplatform(appInfo);
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public MiAppInfo getAppInfo() {
		return appInfo;
	}

	/** A test's own call: what the next sign-in answers (0 with an account signs it in). */
	public void setLoginResult(int code, MiAccountInfo account) {
		loginCode = code;
		this.account = account;
	}

	/** A test's own call: payments answer paid (0) or unpaid (-18004). */
	public void setPaid(boolean paid) {
		payCode = paid ? 0 : -18004;
	}

	/** A test's own call. */
	public void setEntrancePageOpen(boolean open) {
		entrancePageOpen = open;
	}

	public boolean canOpenEntrancePage() {
		return entrancePageOpen;
	}

	/**
	 * The activity is ignored here, while the real SDK shows its sign-in screen over it.
	 */
	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(loginCode, loginCode == 0 ? account : null);
	}

	public void miLogout(OnLoginProcessListener listener) {
		loginCode = -102;
		account = null;
		listener.finishLoginProcess(-104, null);
	}

	/**
	 * The order in buyInfo and roleInfo is ignored here, while the real SDK bills it.
	 */
	public void miUniPayOnline(Activity activity, MiBuyInfoOnline buyInfo, Bundle roleInfo, OnPayProcessListener listener) {
		listener.finishPayProcess(payCode);
	}
}
