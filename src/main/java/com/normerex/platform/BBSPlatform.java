/*
 * Opens the platform forum on request. bbsPlatform stores the context and posts message 0 for
 * sdkType "kinside", or message 1 for any other value. The handler acts on the message later, on
 * its looper thread.
 */
package com.normerex.platform;

import android.content.Context;
import android.os.Handler;

import com.normerex.bean.PlatformBean;
import com.normerex.util.LanLog;
import com.dorvazo.kinside.Kinside;

public class BBSPlatform {
    private static Context mContext;

    static Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // Kinside opens the forum only when hasBBS() is true; otherwise nothing
                    // happens and no listener callback is made. Message 1 only logs.
                    if (Kinside.getInstance().hasBBS()) {
                        Kinside.getInstance().enterBBS();
                    }
                    break;
                case 1:
                    LanLog.w("--SDKBBSPlatform--", "调用平台进入BBS接口");
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public static void bbsPlatform(Context context) {
        mContext = context;
        if (PlatformBean.sdkType.equals("kinside")) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }
}
