package com.anzhi.usercenter.sdk.inter;

import com.anzhi.usercenter.sdk.item.CPInfo;

/**
 * Stand-in for the AnZhi user-centre SDK's callback, not the real SDK: every answer is a JSON
 * text whose callback_key (key_login, key_pay, key_logout) says what it answers, with a code
 * (200 is success).
 */
public interface AnzhiCallback {
	void onCallback(CPInfo cpInfo, String result);
}
