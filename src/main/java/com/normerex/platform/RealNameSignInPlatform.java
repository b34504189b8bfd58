/*
 * Opens real-name verification. realNameSignInPlatform stores the context and posts message 0 for
 * sdkType "kinside", which calls realNameSignIn on Kinside from the handler's looper. Any other
 * sdkType posts message 1, which only writes a warning that LanLog emits in debug mode.
 */
package com.normerex.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.normerex.bean.PlatformBean;
import com.normerex.util.LanLog;
import com.dorvazo.kinside.Kinside;

/**
 * @description 实名认证弹窗页面
 */
public class RealNameSignInPlatform {

    private static Context mContext;
    /**
     * 用于更新UI的句柄
     */
    static Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                //实名认证接口
                case 0: {
                    Kinside.getInstance().realNameSignIn();
                }
                break;
                case 1:
                    LanLog.w("--SDKRealNameSignInPlatform--", "调用平台SDK实名验证方法");
                    break;

            }
        }
    };

    /**
     * The branch depends on sdkType at the time of each call, not at class load.
     */
    public static void realNameSignInPlatform(Context mContext) {
        RealNameSignInPlatform.mContext = mContext;

        if (PlatformBean.sdkType.equals("kinside")) {
            handler.sendEmptyMessage(0);

        } else {
            handler.sendEmptyMessage(1);
        }

    }
}
