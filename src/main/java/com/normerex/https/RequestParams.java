package com.normerex.https;

/**
 * Form fields of a request made with {@link AsyncHttpClient}: android-async-http's parameters
 * under the name this package gives them.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	private static final long serialVersionUID = 1L;

	public RequestParams() {
		super();
	}
}
