package com.mappn.sdk.pay;

import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.uc.User;

/** Stand-in for the Gfan (gfanandroid) SDK's pay callback (not the real SDK). */
public interface GfanPayCallback {
	void onError(User user);

	void onSuccess(User user, Order order);
}
