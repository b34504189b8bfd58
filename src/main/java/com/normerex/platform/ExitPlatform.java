/*
 * Handles leaving the game. exitPlatform stores the context and posts message 0 for sdkType
 * "kinside", otherwise message 1. Both paths end in the listener's leavePlatform, either directly
 * or, with a Kinside exit page, once onExitResult reports EXIT. The listener must already be set,
 * as LanPlatform.exitPage does before calling here.
 */
package com.normerex.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.baidu.gamesdk.BDGameSDK;
import com.normerex.bean.PlatformBean;
import com.normerex.util.LanLog;
import com.dorvazo.kinside.Kinside;

public class ExitPlatform {
    private static Context mContext;

    static Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // With an exit page, leavePlatform waits for onExitResult in InitPlatform's
                    // adapter listener; without one, it is called at once.
                    if (Kinside.getInstance().hasExitPage()) {
                        Kinside.getInstance().exitPage();
                    } else {
                        LanPlatform.getInstance().getListener().leavePlatform();
                    }
                    break;
                case 1:
                    LanLog.w("--SDKExitPlatform--", "调用退出游戏接口");
                    // Shuts the Baidu SDK down and closes its floating view on the stored context,
                    // which must be an Activity. LanPlatform.xuanfu is cleared only after the
                    // listener call.
                    BDGameSDK.destroy();
                    BDGameSDK.closeFloatView((Activity) mContext);
                    LanPlatform.getInstance().getListener().leavePlatform();
                    LanPlatform.xuanfu = false;

                    break;
                default:
                    break;
            }
        }

        ;
    };

    public static void exitPlatform(Context context) {
        mContext = context;
        if (PlatformBean.sdkType.equals("kinside")) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }
}
