/*
 * Sends a blocking HTTP POST and returns the response body as text, or null on any failure. One
 * overload encodes a JSON string with the given charset; the other posts raw bytes as
 * octet-stream, and both go through send. cancel, which may come from another thread, disconnects
 * the request in progress. It also makes every later call on that instance return null.
 */
package com.vallalor.common.server;

import android.content.Context;

import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步 POST 请求；任何失败都返回 null
 */
public class NetworkUtils {
	private static final int TIMEOUT = 30 * 1000;
	private HttpURLConnection connection;
	private volatile boolean canceled = false;

	public NetworkUtils(Context context) {
	}

	public String sendAndWaitResponse(String json, String url, String encoding, boolean isLog) {
		try {
			// A null json posts an empty body; an unknown encoding name lands in the catch and
			// returns null.
			return send(json == null ? new byte[0] : json.getBytes(encoding), url,
					"application/json;charset=" + encoding, encoding, isLog);
		} catch (Exception e) {
			return null;
		}
	}

	public String sendAndWaitResponse(byte[] body, String url, String encoding, boolean isLog) {
		return send(body, url, "application/octet-stream", encoding, isLog);
	}

	private String send(byte[] body, String url, String contentType, String encoding, boolean isLog) {
		if (url == null || canceled) {
			return null;
		}
		// Request and response texts are logged only when the caller asks for it and the build is
		// debuggable.
		boolean log = isLog && CommonConfig.isdeBug();
		try {
			if (log) LogUtils.debug(this, "request " + url + " : " + new String(body, encoding));
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			// Only 2xx passes, so 204 is read while 301 or 404 returns null; a cancel during the
			// exchange also discards the result.
			if (connection.getResponseCode() / 100 != 2 || canceled) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				bytes.write(buf, 0, n);
			}
			in.close();
			String resp = bytes.toString(encoding);
			if (log) LogUtils.debug(this, "response " + url + " : " + resp);
			return canceled ? null : resp;
		} catch (Throwable e) {
			if (log) LogUtils.debug(this, "request failed " + url + " : " + e);
			return null;
		} finally {
			if (connection != null) connection.disconnect();
		}
	}

	public void cancel() {
		canceled = true;
		if (connection != null) connection.disconnect();
	}
}
