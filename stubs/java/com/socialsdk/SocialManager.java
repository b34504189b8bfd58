package com.socialsdk;

import android.app.Activity;

/**
 * Stand-in for the CMGE social SDK's {@code SocialManager} (not the real SDK): it only keeps
 * whether the game is in the foreground.
 */
public class SocialManager {

	public static boolean resumed;

	public static void onResume(Activity activity) { resumed = true; }

	public static void onPause(Activity activity) { resumed = false; }
}
