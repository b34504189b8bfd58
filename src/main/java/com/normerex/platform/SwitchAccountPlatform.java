/*
 * Handles an account switch by sdkType: switchAccountPlatform stores the context and posts message
 * 0 for "kinside", else message 1. Only message 1 has a case.
 */
package com.normerex.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.normerex.bean.LanUser;
import com.normerex.bean.PlatformBean;
import com.normerex.util.LanLog;

public class SwitchAccountPlatform {
    private static Context mContext;
    /**
     * 用于更新UI的句柄
     */
    static Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    // Clearing uid to "" makes PayPlatform treat the user as logged out, since it
                    // checks for null or empty before requesting an order.
                    LanUser.uid = "";
                    LanLog.w("--SDKLoginOutPlatform--", "调用平台账号切换接口");
                    break;

            }
        }
    };

    public static void switchAccountPlatform(Context mContext) {
        SwitchAccountPlatform.mContext = mContext;

        if (PlatformBean.sdkType.equals("kinside")) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }

    }
}
