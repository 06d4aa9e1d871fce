/*
 * Blocking helper that fetches a URL with GET and returns the body decoded as UTF-8 text.
 */
package com.example.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyHttpGet {

	/**
	 * GET 请求，返回 UTF-8 文本；请求失败时返回 ""，调用处因此走 JSONException 分支。
	 */
	public static String HttpGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			// Connecting and reading each wait at most 5 seconds; a timeout throws and so ends in
			// the catch below.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
