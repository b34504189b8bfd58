package com.appchina.usersdk;

import android.app.Activity;

/**
 * Stand-in for the AppChina (YYH) user SDK's {@code YYHToolBar} (not the real SDK): the floating tool bar, never drawn; {@link #last}
 * is the last one made and {@link #shown} tells whether it is showing.
 */
public class YYHToolBar {
	public static YYHToolBar last;
	public boolean shown;

	public YYHToolBar(Activity activity, int position, int x, int y, boolean hideOnStart,
			AccountCenterListener centerListener, boolean showCenter,
			AccountCenterOpenShopListener shopListener, boolean showShop) {
		last = this;
	}

	public void show() { shown = true; }

	public void hide() { shown = false; }
}
