/*
 * Gathers a fixed set of device properties into a string map, keeps a copy in one private
 * SharedPreferences file and sends the map on through o.a only when it differs from the copy held
 * for this process or when cn.jiguang.a.b.a.a() returns true. Entry point c calls a(Context) for
 * the current values, fills the static reportedDeviceInfo from preferences on the first pass, then
 * compares with b(Map, Map). Every key, the preference file name and the number format come from
 * the table z, which the static block builds when the class loads. a(Context, String) and
 * b(Context) store and read one extra string in that same file.
 */
package cn.jiguang.a.a.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.jiguang.b.d.o;
import cn.jiguang.e.a_2;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class b {

	private static final String TAG = b.class.getSimpleName();

	/**
	 * 收集设备信息，组合成map
	 *
	 * @param context
	 * @return
	 */
	public static Map<String, String> a(Context context) {
		// All nine keys are always put, so the map never comes back empty; any value for which
		// cn.jiguang.e.h.a returns true is stored as "".
		Map<String, String> map = new HashMap<String, String>();
		String deviceId = null;
		String macAddress = null;
		String sdcardMB = null;
		String osInfo = null;
		String modelInfo = null;
		String language = null;
		String countryArea = null;
		String imei = null;
		String timeZone = null;

		// One try covers every lookup, so a throw stops the rest: if the a_2.s call throws,
		// sdcardMB, osInfo and every later value stay null and end up as "".
		try {
			deviceId = a_2.b();
			macAddress = a_2.a(context);
			sdcardMB = new DecimalFormat(z[15]).format(a_2.s(context));
			osInfo = Build.VERSION.RELEASE + "";
			modelInfo = Build.MODEL;
			language = context.getResources().getConfiguration().locale.toString();
			countryArea = a_2.c(cn.jiguang.b.a_2.e_2, "");
			imei = a_2.f(cn.jiguang.b.a_2.e_2, "");
			// getRawOffset is in milliseconds and ignores daylight saving; integer division by
			// 3,600,000 truncates toward zero, so +8:00 gives 8 and -3:30 (-12,600,000) gives -3.
			long hour = TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60);
			// Every branch stores the plain decimal string of hour, with a minus sign only when it
			// is negative.
			if (hour > 0) timeZone = "" + hour;
			else if (hour < 0) timeZone = "" + hour;
			else timeZone = "" + hour;
		} catch (Exception e) {
			cn.jiguang.c.d.i(TAG, e.getMessage());
		}


		map.put(z[12], cn.jiguang.e.h.a(deviceId) ? "" : deviceId);
		map.put(z[13], cn.jiguang.e.h.a(macAddress) ? "" : macAddress);
		map.put(z[9], cn.jiguang.e.h.a(osInfo) ? "" : osInfo);
		map.put(z[3], cn.jiguang.e.h.a(language) ? "" : language);
		map.put(z[6], cn.jiguang.e.h.a(timeZone) ? "" : timeZone);
		map.put(z[5], cn.jiguang.e.h.a(modelInfo) ? "" : modelInfo);
		map.put(z[14], cn.jiguang.e.h.a(sdcardMB) ? "" : sdcardMB);
		map.put(z[8], cn.jiguang.e.h.a(countryArea) ? "" : countryArea);
		map.put(z[2], cn.jiguang.e.h.a(imei) ? "" : imei);

		return map;
	}

	/**
	 * 保存信息到SharedPreferences
	 *
	 * @param context
	 * @param info
	 */
	public static void a(Context context, String info) {
		// Uses the same preference file as saveDeviceInfo and c, so z[0] must stay distinct from
		// the device field keys or the entries would overwrite each other.
		SharedPreferences prefs = context.getSharedPreferences(z[1],
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(z[0], info);
		editor.commit();
	}

	/**
	 * 把map中的每一项存入SharedPreferences
	 *
	 * @param context
	 * @param map
	 */
	static void saveDeviceInfo(Context context, Map<String, String> map) {
		// A null or empty map writes nothing; otherwise all entries go into one editor and are
		// written together by a synchronous commit.
		if (map != null) {
			Set<String> set = map.keySet();
			if (set != null && set.size() > 0) {
				SharedPreferences.Editor editor = context.getSharedPreferences(z[1],
						Context.MODE_PRIVATE).edit();
				for (String key : set) {
					editor.putString(key, map.get(key));
				}
				editor.commit();
			}
		}
	}

	/**
	 * 从SharedPreferences里中取出保存的信息
	 *
	 * @param context
	 * @return
	 */
	public static String b(Context context) {
		// Returns null when nothing was ever stored under z[0].
		return context.getSharedPreferences(z[1], Context.MODE_PRIVATE)
				.getString(z[0], null);
	}

	/**
	 * 对比新旧设备信息
	 *
	 * @param newDeviceInfo
	 * @param oldDeviceInfo
	 * @return 旧信息为空或与新信息不同时返回true,反之返回false
	 */
	static boolean b(Map<String, String> newDeviceInfo,
							  Map<String, String> oldDeviceInfo) {
	// HashMap equality compares entries and ignores order; a null or empty old map always counts
	// as changed, and newDeviceInfo must not be null.
	return oldDeviceInfo == null || oldDeviceInfo.isEmpty() || !newDeviceInfo.equals(oldDeviceInfo);
	}

	public static void c(final Context context) {
		cn.jiguang.c.d.c(TAG, z[11]);
		// When cn.jiguang.b.a.d.d() is false, no device data is collected or sent.
		if (!cn.jiguang.b.a.d.d()) {
			return;
		}
		Map<String, String> map = a(context);
		if (map != null && !map.isEmpty()) {
			// The cache loads from preferences only once per process; the nine keys and the
			// blank-value rule match a(Context), so a freshly stored map compares equal.
			if (reportedDeviceInfo == null) {
				Map<String, String> cachedDeviceInfo = new HashMap<String, String>();
				SharedPreferences deviceInfoList = context
						.getSharedPreferences(z[1], Context.MODE_PRIVATE);
				String deviceId = deviceInfoList.getString(z[12], null);
				String macAddress = deviceInfoList.getString(z[13], null);
				String language = deviceInfoList.getString(z[3], null);
				String osInfo = deviceInfoList.getString(z[9], null);
				String timeZone = deviceInfoList.getString(z[6], null);
				String modelInfo = deviceInfoList.getString(z[5], null);
				String sdcardMB = deviceInfoList.getString(z[14], null);
				String countryArea = deviceInfoList.getString(z[8], null);
				String imei = deviceInfoList.getString(z[2], null);

				cachedDeviceInfo.put(z[12], cn.jiguang.e.h.a(deviceId) ? "" : deviceId);
				cachedDeviceInfo.put(z[13], cn.jiguang.e.h.a(macAddress) ? "" : macAddress);
				cachedDeviceInfo.put(z[9], cn.jiguang.e.h.a(osInfo) ? "" : osInfo);
				cachedDeviceInfo.put(z[3], cn.jiguang.e.h.a(language) ? "" : language);
				cachedDeviceInfo.put(z[6], cn.jiguang.e.h.a(timeZone) ? "" : timeZone);
				cachedDeviceInfo.put(z[5], cn.jiguang.e.h.a(modelInfo) ? "" : modelInfo);
				cachedDeviceInfo.put(z[14], cn.jiguang.e.h.a(sdcardMB) ? "" : sdcardMB);
				cachedDeviceInfo.put(z[8], cn.jiguang.e.h.a(countryArea) ? "" : countryArea);
				cachedDeviceInfo.put(z[2], cn.jiguang.e.h.a(imei) ? "" : imei);
				reportedDeviceInfo = cachedDeviceInfo;
			}
			// A report is sent when the values changed or when cn.jiguang.a.b.a.a() returns true
			// even though nothing changed.
			if (b(map, reportedDeviceInfo) || cn.jiguang.a.b.a.a()) {
				try {
					// The device fields plus two extra entries, keyed z[7] and z[10], form one
					// JSON object that is wrapped in a single-element array for o.a.
					JSONObject json = new JSONObject(map);
					json.put(z[7], cn.jiguang.b.a.a.q());
					json.put(z[10], z[4]);
					JSONArray array = new JSONArray().put(json);
					o.a(context, array, new c(map, context));
				} catch (JSONException e) {
					// A JSON failure is only logged, and nothing is sent.
					cn.jiguang.c.d.i(TAG, e.getMessage());
				}
			}
		}
	}

	/**
	 * Only c assigns this cache here; it stays null until c first reaches the comparison step.
	 */
	static Map<String, String> reportedDeviceInfo = null;
	static final String[] z;
	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			// 按字符位置循环异或解码
			for (int position = 0; position < chars.length; position++) {
				int mask;
				// The mask repeats every five characters, so position 7 uses mask 43 (7 % 5 = 2);
				// applying the same XOR twice gives back the input.
				switch (position % 5) {
				case 0: mask = 41; break;
				case 1: mask = 86; break;
				case 2: mask = 43; break;
				case 3: mask = 4; break;
				default: mask = 26; break;
				}
				chars[position] = (char) (mask ^ chars[position]);
			}
			// Interning makes equal strings in the table share one instance.
			decoded[index] = new String(chars).intern();
		}
		z = decoded;
	}
}
