package com.normerex.https;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

/**
 * Receives the answer of a request made with {@link AsyncHttpClient} as text. A 2xx answer comes
 * to {@link #onSuccess(String)} with its body decoded as UTF-8; anything else (another status, a
 * failed connection) comes to {@link #onFailure(Throwable)}. Both do nothing here; subclasses
 * override the ones they need.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	public AsyncHttpResponseHandler() {
		super();
	}

	/**
	 * @param content the body of the answer, "" when it has none
	 */
	public void onSuccess(String content) {
	}

	/**
	 * @param error why the request failed
	 */
	public void onFailure(Throwable error) {
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onSuccess(decode(responseBody));
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		if (error == null) {
			error = new Exception("request failed with status " + statusCode);
		}
		onFailure(error);
	}

	private static String decode(byte[] body) {
		if (body == null) {
			return "";
		}
		return new String(body, StandardCharsets.UTF_8);
	}
}
