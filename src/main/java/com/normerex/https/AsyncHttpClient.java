package com.normerex.https;

/**
 * The asynchronous HTTP client used to reach the game's server: android-async-http's client
 * under the name this package gives it.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public AsyncHttpClient() {
		super();
	}
}
