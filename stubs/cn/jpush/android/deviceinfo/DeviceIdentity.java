// Stand-in for the JPush SDK's device identity.
package cn.jpush.android.deviceinfo;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceIdentity {

	private static final String UUID_VALUE = UUID.randomUUID().toString();

	/** The same value on every call on this device. */
	public static String getUuid() {
		return UUID_VALUE;
	}

	/** The device's ANDROID_ID. */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
