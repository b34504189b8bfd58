package com.appchina.usersdk;

/**
 * Stand-in for the AppChina (YYH) user SDK's {@code SplashListener} (not the real SDK).
 */
public interface SplashListener {

	void onAnimOver();
}
