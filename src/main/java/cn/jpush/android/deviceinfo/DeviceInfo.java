/*
 * Gathers a fixed set of device and app details as string pairs, reports them only when they
 * differ from the last reported set, and then sends any pending report. report calls
 * collectDeviceInfo and compares the result with cachedInfo, which is filled at most once per
 * process from shared preferences. When they differ, report stores the new map in cachedInfo and,
 * through saveToPrefs, in preferences, then passes it to Reporter.send. The map keys also serve as
 * preference keys, so saving and restoring use the same names. Every key, the preference file name
 * and the fixed values come from the strings table built in the static block.
 */
package cn.jpush.android.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.PendingReports;

public class DeviceInfo {
    private static final String logTag;
    /**
     * Last reported map, shared by all calls. It is null until the first report, then holds either
     * the restored map or the latest collected one.
     */
    private static Map<String, String> cachedInfo;
    /**
     * Table of names and fixed values read by position. Index 14 names the preference file, 15 and
     * 17 are metadata keys, 18 is a regular expression, and the other entries serve as map keys,
     * JSON keys or constant values.
     */
    private static final String[] strings;

    public static void report(Context context) {
        Logger.debug();
        Map<String, String> deviceInfo = collectDeviceInfo(context);
        // An empty map means nothing could be collected, so neither the change check nor the
        // pending report runs.
        if (deviceInfo != null && !deviceInfo.isEmpty()) {
            boolean localChanged = false;
            // Restoration happens at most once per process. Even when preferences hold none of the
            // keys, cachedInfo becomes an empty map rather than null, so this branch is skipped
            // afterwards.
            if (cachedInfo == null) {
                // Restore the last reported values from preferences.
                Map<String, String> savedInfo = new HashMap<>();
                SharedPreferences prefs = context.getSharedPreferences(strings[14], Context.MODE_PRIVATE);
                String savedUuid = prefs.getString(strings[4], null);
                String savedDeviceId = prefs.getString(strings[6], null);
                String savedMetaValue = prefs.getString(strings[13], null);
                String savedExtraMetaValue = prefs.getString(strings[8], null);
                String savedVersionCode = prefs.getString(strings[1], null);
                String savedVersionName = prefs.getString(strings[11], null);
                String savedSdkVersion = prefs.getString(strings[3], null);
                String savedLocale = prefs.getString(strings[0], null);
                String savedTimezone = prefs.getString(strings[9], null);
                String savedPlatform = prefs.getString(strings[12], null);
                String savedModel = prefs.getString(strings[10], null);
                if (!StringUtils.isEmpty(savedUuid)) {
                    savedInfo.put(strings[4], savedUuid);
                }
                if (!StringUtils.isEmpty(savedDeviceId)) {
                    savedInfo.put(strings[6], savedDeviceId);
                }
                if (!StringUtils.isEmpty(savedMetaValue)) {
                    savedInfo.put(strings[13], savedMetaValue);
                }
                if (!StringUtils.isEmpty(savedExtraMetaValue)) {
                    savedInfo.put(strings[8], savedExtraMetaValue);
                }
                if (!StringUtils.isEmpty(savedVersionCode)) {
                    savedInfo.put(strings[1], savedVersionCode);
                }
                if (!StringUtils.isEmpty(savedVersionName)) {
                    savedInfo.put(strings[11], savedVersionName);
                }
                if (!StringUtils.isEmpty(savedSdkVersion)) {
                    savedInfo.put(strings[3], savedSdkVersion);
                }
                if (!StringUtils.isEmpty(savedLocale)) {
                    savedInfo.put(strings[0], savedLocale);
                }
                if (!StringUtils.isEmpty(savedTimezone)) {
                    savedInfo.put(strings[9], savedTimezone);
                }
                if (!StringUtils.isEmpty(savedPlatform)) {
                    savedInfo.put(strings[12], savedPlatform);
                }
                if (!StringUtils.isEmpty(savedModel)) {
                    savedInfo.put(strings[10], savedModel);
                }
                cachedInfo = savedInfo;
            }
            // HashMap equality compares key and value pairs regardless of order, so any added,
            // missing or altered field counts as a change. An empty cache always counts as
            // changed.
            if (cachedInfo == null || cachedInfo.isEmpty()) {
                localChanged = true;
            } else if (!deviceInfo.equals(cachedInfo)) {
                localChanged = true;
            }
            if (localChanged) {
                // The cache and preferences are updated before the send is attempted, so a later
                // call with the same values finds no change, in this process or a later one.
                cachedInfo = deviceInfo;
                saveToPrefs(context, deviceInfo);
                try {
                    JSONObject obj = new JSONObject(deviceInfo);
                    // Timestamp in whole seconds; for example, 12,345 ms becomes 12.
                    obj.put(strings[7], System.currentTimeMillis() / 1000);
                    obj.put(strings[5], strings[2]);
                    Reporter.send(context, obj);
                } catch (JSONException e) {
                    // Returning here also skips the pending report below, which stays stored for a
                    // later call.
                    Logger.error();
                    return;
                }
            }
            // This runs whether or not a change was found. Any pending request is sent carrying
            // the full collected map under strings[2], not just the changed fields.
            JSONObject reportRequest = PendingReports.getInstance().getPendingReport(context);
            if (reportRequest != null) {
                JSONObject changedJson = new JSONObject(deviceInfo);
                if (changedJson.length() > 0) {
                    try {
                        reportRequest.put(strings[2], changedJson);
                    } catch (JSONException e) {
                    }
                }
                Reporter.send(context, reportRequest);
                // The request is cleared after sending so the same pending request is not sent
                // twice.
                PendingReports.clearPendingReport(context);
            }
        }
    }

    /**
     * Each pair is written under its own key. Keys absent from inputMap keep the value preferences
     * already held, and those values are restored with the rest on the next process start.
     */
    private static void saveToPrefs(Context context, Map<String, String> inputMap) {
        if (inputMap != null) {
            Set<String> keySet = inputMap.keySet();
            if (keySet != null) {
                if (keySet.size() > 0) {
                    SharedPreferences.Editor edit = context.getSharedPreferences(strings[14], Context.MODE_PRIVATE).edit();
                    for (String key : keySet) {
                        edit.putString(key, inputMap.get(key));
                    }
                    // commit writes synchronously, unlike apply, so the values are stored before
                    // report goes on to send them.
                    edit.commit();
                }
            }
        }
    }

    private static Map<String, String> collectDeviceInfo(Context context) {
        String uuid = null;
        String deviceId = null;
        String metaValue = null;
        String extraMetaValue = null;
        String versionCode = null;
        String versionName = null;
        String sdkVersion = null;
        String platform = null;
        String deviceModel = null;
        String locale = null;
        String timezoneOffset = null;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        Map<String, String> infoMap = new HashMap<>();
        // The steps run in order, and any exception stops the rest. For example, if getPackageInfo
        // throws, the version, SDK, platform, model, locale and time zone values stay null, while
        // uuid, deviceId and any metadata values already read are still put in the map.
        try {
            uuid = DeviceIdentity.getUuid();
            deviceId = DeviceIdentity.getDeviceId(context);
            // GET_META_DATA is needed for appInfo.metaData to be filled; without it, both metadata
            // values would stay null.
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (!(appInfo == null || appInfo.metaData == null)) {
                metaValue = appInfo.metaData.getString(strings[15]);
                extraMetaValue = appInfo.metaData.getString(strings[17]);
            }
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            versionCode = "" + packageInfo.versionCode;
            versionName = packageInfo.versionName;
            // strings[18] is treated as a regular expression, and every match is removed from the
            // version name.
            versionName = versionName.replaceAll(strings[18], "");
            sdkVersion = "" + Build.VERSION.SDK_INT;
            platform = strings[16];
            deviceModel = Build.MODEL;
            locale = context.getResources().getConfiguration().locale.toString();
            // Raw time zone offset in whole hours
            long timezoneRawOffset = TimeZone.getDefault().getRawOffset() / DateUtils.HOUR_IN_MILLIS;
            // The long division above truncates toward zero, and daylight saving is ignored
            // because the raw offset is used. For example, +5:30 (19,800,000 ms) gives 5, and
            // -3:30 gives -3.
            timezoneOffset = "" + timezoneRawOffset;
        } catch (Exception e) {
            // Values collected before the failure are still reported.
            Logger.error();
        }
        // Only values for which StringUtils.isEmpty returns false are put. These are the same
        // checks report applies when restoring, so a restored map and a collected map hold the
        // same kinds of entries.
        if (!StringUtils.isEmpty(uuid)) {
            infoMap.put(strings[4], uuid);
        }
        if (!StringUtils.isEmpty(deviceId)) {
            infoMap.put(strings[6], deviceId);
        }
        if (!StringUtils.isEmpty(metaValue)) {
            infoMap.put(strings[13], metaValue);
        }
        if (!StringUtils.isEmpty(extraMetaValue)) {
            infoMap.put(strings[8], extraMetaValue);
        }
        if (!StringUtils.isEmpty(versionCode)) {
            infoMap.put(strings[1], versionCode);
        }
        if (!StringUtils.isEmpty(versionName)) {
            infoMap.put(strings[11], versionName);
        }
        if (!StringUtils.isEmpty(sdkVersion)) {
            infoMap.put(strings[3], sdkVersion);
        }
        if (!StringUtils.isEmpty(locale)) {
            infoMap.put(strings[0], locale);
        }
        if (!StringUtils.isEmpty(timezoneOffset)) {
            infoMap.put(strings[9], timezoneOffset);
        }
        if (!StringUtils.isEmpty(platform)) {
            infoMap.put(strings[12], platform);
        }
        if (!StringUtils.isEmpty(deviceModel)) {
            infoMap.put(strings[10], deviceModel);
        }
        // The map may be empty, which report treats as nothing to do.
        return infoMap;
    }

    static {
        // Obfuscated string table, XOR-decoded in place.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        // Each character is XORed with a mask chosen by its position modulo 5, cycling through 62,
        // 98, 75, 85 and 87. Position 5 uses 62 again, and position 7 uses 75. intern lets equal
        // strings share one instance.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 98;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 85;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        logTag = DeviceInfo.class.getSimpleName();
        // cachedInfo starts as null, so the first report call restores it from preferences.
        DeviceInfo.cachedInfo = null;
    }
}
