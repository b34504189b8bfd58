package com.nearme.gamecenter.open.api;

/** Stand-in for the OPPO (oppoandroid) SDK's callback (not the real SDK). */
public interface ApiCallback {
	void onSuccess(String content, int code);

	void onFailure(String content, int code);
}
