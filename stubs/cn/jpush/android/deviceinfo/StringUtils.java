// Stand-in for the JPush SDK's string helpers.
package cn.jpush.android.deviceinfo;

import android.text.TextUtils;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}
}
