package com.yy.android.yygamesdk.entity;

/**
 * Stand-in for the YY game SDK's {@code ScreenOrientation} (not the real SDK).
 */
public enum ScreenOrientation {
	horizontal, vertical
}
