/*
 * Rate-limits a caller to one pass per 24 hours, keeping the last passing time in seconds in
 * SharedPreferences of the shared Context, which must already be set.
 */
package cn.jiguang.a.b;

import android.content.Context;
import android.content.SharedPreferences;

public class a {

	private static final long DAY = 24 * 60 * 60;

	/**
	 * 距上次返回true已超过24小时(或从未返回过)时返回true，并记下这次的时间
	 */
	public static boolean a() {
		SharedPreferences prefs = cn.jiguang.b.a_2.e_2.getSharedPreferences(a.class.getName(), Context.MODE_PRIVATE);
		long now = cn.jiguang.b.a.a.q();
		// With no stored time the default -DAY gives now + DAY, which is at least DAY, so the
		// first call passes.
		if (now - prefs.getLong("last", -DAY) < DAY) {
			return false;
		}
		prefs.edit().putLong("last", now).commit();
		return true;
	}
}
