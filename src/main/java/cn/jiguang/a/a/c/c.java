/*
 * Deferred step that hands its map and Context to b.saveDeviceInfo, then publishes that same map
 * object, not a copy, in b.reportedDeviceInfo.
 */
package cn.jiguang.a.a.c;

import android.content.Context;

import java.util.Map;

/**
 * 上报成功后保存已上报的设备信息
 */
class c implements Runnable {

	private final Map<String, String> map;
	private final Context context;

	c(Map<String, String> map, Context context) {
		this.map = map;
		this.context = context;
	}

	@Override
	public void run() {
		b.saveDeviceInfo(context, map);
		b.reportedDeviceInfo = map;
	}
}
