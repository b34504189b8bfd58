/*
 * Routes a balance-display request by sdkType: showBalancePlatform stores the context and posts
 * message 0 for "kinside", else message 1. Only message 1 is handled, by a warning log shown in
 * debug mode; message 0 matches no case and does nothing.
 */
package com.normerex.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.normerex.bean.PlatformBean;
import com.normerex.util.LanLog;

public class ShowBalancePlatform {
    private static Context mContext;
    /**
     * 用于更新UI的句柄
     */
    static Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    LanLog.w("--SDKShowBalancePlatform--", "调用平台showbalance接口");
                    break;

            }
        }
    };

    public static void showBalancePlatform(Context mContext) {
        ShowBalancePlatform.mContext = mContext;

        if (PlatformBean.sdkType.equals("kinside")) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }

    }
}
