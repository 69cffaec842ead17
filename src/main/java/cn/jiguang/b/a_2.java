/*
 * Holds one process-wide Context that other classes read directly; it stays null until assigned.
 */
package cn.jiguang.b;

import android.content.Context;

public class a_2 {

	/**
	 * 核心的应用Context，由启动核心的调用方传入
	 */
	public static Context e_2;
}
