/*
 * Opens the user center. userCenterPlatform stores the context and posts message 0 for sdkType
 * "kinside", else message 1. Branch 0 asks Kinside whether a user center exists and shows it only
 * then, so on an SDK without one the request does nothing and reports nothing. Branch 1 only
 * writes a warning that appears in debug mode.
 */
package com.normerex.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.normerex.bean.PlatformBean;
import com.normerex.util.LanLog;
import com.dorvazo.kinside.Kinside;

/**
 * @description 用户中心弹窗页面
 */
public class UserCenterPlatform {

    private static Context mContext;
    /**
     * 用于更新UI的句柄
     */
    static Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                //用户中心接口
                case 0: {
                    //检查是否支持用户中心
                    if (Kinside.getInstance().hasUserCenter()) {
                        Kinside.getInstance().userCenter();//do show user center
                    }
                }
                break;
                case 1:
                    LanLog.w("--SDKUserCenterPlatform--", "调用平台SDK用户中心方法");
                    break;
            }
        }
    };

    public static void userCenterPlatform(Context mContext) {
        UserCenterPlatform.mContext = mContext;

        if (PlatformBean.sdkType.equals("kinside")) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }

    }
}
