/*
 * Reads device identifiers and properties from Android system services. Each value passes through
 * a helper that turns null or empty into a fallback. Every getter except s catches any exception
 * and returns its fallback (null for ANDROID_ID and MAC), so a missing permission or service gives
 * no error; s lets StatFs failures reach the caller.
 */
package cn.jiguang.e;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class a_2 {

	/**
	 * ANDROID_ID
	 */
	public static String b() {
		try {
			// This reads the shared Context rather than taking a parameter; while that Context is
			// null the NullPointerException is caught and null returned.
			return a(Settings.Secure.getString(cn.jiguang.b.a_2.e_2.getContentResolver(), Settings.Secure.ANDROID_ID), null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Wi-Fi MAC地址
	 */
	public static String a(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return a(wifi.getConnectionInfo().getMacAddress(), null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 外部存储总大小，单位MB
	 */
	public static long s(Context context) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Integer division truncates: 1,572,864,000 bytes gives exactly 1500, and 1,573,000,000
		// bytes also gives 1500.
		return stat.getTotalBytes() / (1024 * 1024);
	}

	/**
	 * 网络所在国家代码
	 */
	public static String c(Context context, String def) {
		try {
			return a(telephony(context).getNetworkCountryIso(), def);
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * IMEI
	 */
	public static String f(Context context, String def) {
		try {
			// getImei needs API 26 and a phone-state permission; a SecurityException from a
			// missing permission is caught, so def comes back.
			return a(telephony(context).getImei(), def);
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * getSystemService can return null; the callers' catch then turns the resulting
	 * NullPointerException into their fallback.
	 */
	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Maps both null and the empty string to def, so an empty reading is reported as the fallback.
	 */
	private static String a(String value, String def) {
		return h.a(value) ? def : value;
	}
}
