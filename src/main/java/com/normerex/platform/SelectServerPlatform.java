/*
 * Routes a server-selection report by sdkType: selectServerPlatform stores the context and posts
 * message 0 for "kinside", else message 1. Only message 1 has a case, writing a warning through
 * LanLog that appears only in debug mode; message 0 passes through the switch with no action.
 */
package com.normerex.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.normerex.bean.PlatformBean;
import com.normerex.util.LanLog;

/**
 * @description 选服数据上报弹窗页面
 */
public class SelectServerPlatform {
    private static Context mContext;
    /**
     * 用于更新UI的句柄
     */
    static Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    LanLog.w("--SDKEnterGamePlatform--", "调用平台选服数据上报接口");
                    break;


            }
        }
    };

    public static void selectServerPlatform(Context mContext) {
        SelectServerPlatform.mContext = mContext;

        if (PlatformBean.sdkType.equals("kinside")) {
            handler.sendEmptyMessage(0);


        } else {
            handler.sendEmptyMessage(1);
        }

    }
}
