/*
 * Supplies wall-clock time in whole seconds, dropping the milliseconds.
 */
package cn.jiguang.b.a;

public class a {

	/**
	 * 当前时间，单位秒
	 */
	public static long q() {
		return System.currentTimeMillis() / 1000;
	}
}
