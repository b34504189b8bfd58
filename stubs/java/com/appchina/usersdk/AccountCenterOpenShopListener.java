package com.appchina.usersdk;

import android.app.Activity;

/**
 * Stand-in for the AppChina (YYH) user SDK's {@code AccountCenterOpenShopListener} (not the real SDK).
 */
public interface AccountCenterOpenShopListener {

	boolean openShop(Activity accountCenterActivity);
}
