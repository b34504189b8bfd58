package com.huawei.hwid.openapi.out;

import java.util.HashMap;

/**
 * Stand-in for the Huawei (huaweiandroid) account SDK's login callback (not the real SDK): keys
 * loginStatus ("1" signed in), userID, userName, accesstoken.
 */
public interface IHwIDCallBack {
	void onUserInfo(HashMap userInfo);
}
