/*
 * Opens user feedback. feedbackPlatform stores the context and posts message 0 when sdkType equals
 * "kinside", otherwise message 1. The handler runs the chosen branch later, on its looper thread.
 */
package com.normerex.platform;

import android.content.Context;
import android.os.Handler;

import com.normerex.bean.PlatformBean;
import com.normerex.util.LanLog;
import com.dorvazo.kinside.Kinside;

public class FeedbackPlatform {
    private static Context mContext;

    static Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // Kinside feedback opens only when hasFeedBack() is true. In the other case,
                    // and for other SDK types, nothing is reported to the listener.
                    if (Kinside.getInstance().hasFeedBack()) {
                        Kinside.getInstance().userFeedBack();
                    }
                    break;
                case 1:
                    LanLog.w("--SDKFeedbackPlatform--", "调用平台feedback接口");
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public static void feedbackPlatform(Context context) {
        mContext = context;
        if (PlatformBean.sdkType.equals("kinside")) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }
}
