package com.mappn.sdk.uc;

/** Stand-in for the Gfan (gfanandroid) SDK's user-centre callback (not the real SDK). */
public interface GfanUCCallback {
	void onSuccess(User user, int returnType);

	void onError(int returnType);
}
