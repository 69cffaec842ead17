/*
 * Tells callers whether the shared Context in a_2.e_2 has been assigned.
 */
package cn.jiguang.b.a;

public class d {

	/**
	 * 核心已取得Context时返回true
	 */
	public static boolean d() {
		return cn.jiguang.b.a_2.e_2 != null;
	}
}
