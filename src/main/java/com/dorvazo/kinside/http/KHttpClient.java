package com.dorvazo.kinside.http;

import com.dorvazo.kinside.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A blocking HTTP client for the game's server. Call it off the UI thread.
 */
public class KHttpClient {

	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 30000;

	/**
	 * Posts params as a UTF-8 form (application/x-www-form-urlencoded) and returns the body of the
	 * answer.
	 *
	 * @param url the address
	 * @param headers request headers to add, may be null
	 * @param params the form fields, may be null; null values are sent empty
	 * @param charset the charset name of the answer; null means the one the answer names, else
	 *            UTF-8
	 * @return the body of the answer
	 * @throws HttpException when the request cannot be sent or read, or the status is not 2xx
	 */
	public String post(String url, Map<String, String> headers, Map<String, String> params,
			String charset) throws HttpException {
		if (url == null) {
			throw new HttpException("url is null");
		}
		HttpURLConnection connection = null;
		try {
			byte[] body = encodeForm(params).getBytes(StandardCharsets.UTF_8);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					if (header.getKey() != null && header.getValue() != null) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
				}
			}
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new HttpException("HTTP " + status + " from " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				return new String(readAll(in), answerCharset(connection, charset));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new HttpException("request to " + url + " failed: " + e, e);
		} catch (IllegalArgumentException e) {
			throw new HttpException("bad request to " + url + ": " + e, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String encodeForm(Map<String, String> params)
			throws UnsupportedEncodingException {
		StringBuilder form = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (param.getKey() == null) {
				continue;
			}
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
			if (param.getValue() != null) {
				form.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		return form.toString();
	}

	private static Charset answerCharset(HttpURLConnection connection, String charset) {
		String name = charset;
		if (name == null) {
			String type = connection.getContentType();
			if (type != null) {
				for (String part : type.split(";")) {
					part = part.trim();
					if (part.toLowerCase().startsWith("charset=")) {
						name = part.substring("charset=".length()).replace("\"", "").trim();
					}
				}
			}
		}
		if (name != null) {
			try {
				return Charset.forName(name);
			} catch (IllegalArgumentException e) {
				// an unknown charset falls back to UTF-8
			}
		}
		return StandardCharsets.UTF_8;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}
}
