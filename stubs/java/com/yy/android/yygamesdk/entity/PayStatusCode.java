package com.yy.android.yygamesdk.entity;

/**
 * Stand-in for the YY game SDK's {@code PayStatusCode} (not the real SDK).
 */
public enum PayStatusCode {
	CP_CONFIRM, PAY_SUCCESS, PAY_CANCEL
}
