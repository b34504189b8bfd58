package com.fivegwan.multisdk.api;

import android.os.Bundle;

/**
 * Stand-in for the 37wan (FGwan) SDK's result listener, not the real SDK: every answer of the
 * FGwan stand-in arrives here, a Bundle on success or a code and message on failure.
 */
public interface ResultListener {
	void onSuccess(Bundle result);

	void onFailture(int code, String msg);
}
