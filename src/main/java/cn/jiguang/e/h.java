/*
 * Null-or-empty check; whitespace-only strings count as non-empty.
 */
package cn.jiguang.e;

public class h {

	/**
	 * 字符串为null或空时返回true
	 */
	public static boolean a(String s) {
		return s == null || s.length() == 0;
	}
}
