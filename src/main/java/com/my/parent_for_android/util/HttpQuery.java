/*
 * Sends form-encoded POST requests and reads whole streams. httpPostQuest builds the body from the
 * map, posts it to url + "/" + page and decodes a 200 reply as UTF-8. Any other status, or any
 * exception, gives null, so callers only need a null check. readAll is also used by ImageLoader
 * and UpdateManager for plain downloads.
 */
package com.my.parent_for_android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求
 */
public class HttpQuery {
	private static final String SERVER = "https://api.school.example";

	/**
	 * 以表单方式POST参数到 url/page，返回应答内容；失败时返回null。
	 * 设置了系统属性parent.server时，用它替换服务器地址。
	 */
	public static String httpPostQuest(String url, String page, Map params) {
		String server = System.getProperty("parent.server");
		// Only URLs that start with SERVER are rewritten: SERVER followed by "/app" becomes the
		// property value followed by "/app".
		if (server != null && url.startsWith(SERVER)) {
			url = server + url.substring(SERVER.length());
		}
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Object o : params.entrySet()) {
					// Keys and values pass through String.valueOf, so a null value is sent as the
					// text "null".
					Map.Entry entry = (Map.Entry) o;
					// Every pair except the first gets an ampersand before it; for example a=1 and
					// b=x y encode as a=1&b=x+y, in the map's iteration order.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			}
			conn = (HttpURLConnection) new URL(url + "/" + page).openConnection();
			// Allows 10 s to connect and 20 s to read; a timeout ends in the catch and returns
			// null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 读完并关闭输入流 */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// read returns -1 at end of stream, and it returns 0 only for an empty buffer, which a
		// 4096-byte buffer never is.
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
