/*
 * Routes an anti-addiction query by SDK type. The public method stores the context and posts
 * message 0 when PlatformBean.sdkType is exactly "kinside", and message 1 for any other value. The
 * static handler then asks Kinside to run the query, or only logs a warning.
 */
package com.normerex.platform;

import android.content.Context;
import android.os.Handler;

import com.normerex.bean.PlatformBean;
import com.normerex.util.LanLog;
import com.dorvazo.kinside.Kinside;

public class AntiAddictionPlatform {


    private static Context mContext;

    static Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // The query result comes back later through onAntiAddictionResult in the
                    // adapter listener that InitPlatform installs, not through this handler.
                    Kinside.getInstance().antiAddiction();
                    break;
                case 1:
                    LanLog.w("--SDKAntiAddictionPlatform--", "调用平台防沉迷查询接口");
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public static void antiAddictionPlatform(Context context) {
        mContext = context;
        if (PlatformBean.sdkType.equals("kinside")) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

}
