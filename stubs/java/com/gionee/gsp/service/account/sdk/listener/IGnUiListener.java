package com.gionee.gsp.service.account.sdk.listener;

import org.json.JSONObject;

/**
 * Stand-in for the Amigo (Gionee) SDK's page listener, not the real SDK: a page ends in
 * onComplete with its data, onCancel when the user backs out, or onError.
 */
public interface IGnUiListener {
	void onError(Exception error);

	void onComplete(JSONObject data);

	void onCancel();
}
