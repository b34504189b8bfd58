package com.yy.android.yygamesdk.entity;

/**
 * Stand-in for the YY game SDK's {@code SdkErrCode} (not the real SDK).
 */
public enum SdkErrCode {
	LOGIN_SUCC, LOGIN_CANCEL
}
