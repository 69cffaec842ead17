/*
 * Sends device data as one JSON POST and treats only a 2xx status as acceptance. A missing URL,
 * any other status and every exception end in a warning through d.i, with the callback left unrun,
 * so the callback is the only sign that the server took the data.
 */
package cn.jiguang.b.d;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

public class o {

	private static final String TAG = o.class.getSimpleName();

	/**
	 * 把数据以JSON POST到系统属性jiguang.report.url所给的地址，HTTP 2xx时执行回调
	 */
	public static void a(Context context, JSONArray array, Runnable callback) {
		String url = System.getProperty("jiguang.report.url");
		// An unset or empty property skips the request entirely.
		if (cn.jiguang.e.h.a(url)) {
			cn.jiguang.c.d.i(TAG, "no report url");
			return;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			// try-with-resources closes the body stream before getResponseCode, which completes
			// the request and waits for the status line.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(array.toString().getBytes(StandardCharsets.UTF_8));
			}
			int code = connection.getResponseCode();
			connection.disconnect();
			// Integer division keeps only the status class: 200 and 204 give 2, 302 gives 3 and
			// 500 gives 5.
			if (code / 100 == 2) {
				// The callback runs inside the try, so an exception it throws is caught and logged
				// like a network error.
				callback.run();
			} else {
				cn.jiguang.c.d.i(TAG, "report refused: HTTP " + code);
			}
		} catch (Exception e) {
			// getMessage can be null here; d.i then logs the text null.
			cn.jiguang.c.d.i(TAG, e.getMessage());
		}
	}
}
