/*
 * Logs the user out by SDK type. Message 0 hands the logout to Kinside, whose result arrives
 * through onUserState in InitPlatform. Message 1 ends the Baidu session directly in the handler.
 */
package com.normerex.platform;

import android.content.Context;
import android.os.Handler;

import com.baidu.gamesdk.BDGameSDK;
import com.normerex.bean.LanUser;
import com.normerex.bean.PlatformBean;
import com.normerex.util.LanLog;
import com.dorvazo.kinside.Kinside;

public class LoginOutPlatform {

    private static Context mContext;

    static Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    Kinside.getInstance().logout();
                    break;
                case 1:
                    // uid is cleared before BDGameSDK.logout. USER_INITIATIVE_LOGOUT_SUCC is then
                    // reported right away with a null message, without waiting for any SDK result.
                    LanUser.uid = "";
                    LanLog.w("--SDKLoginOutPlatform--", "调用平台账号登出接口");
                    BDGameSDK.logout();
                    LanPlatform.getInstance().getListener().logoutResult(PlatformBean.USER_INITIATIVE_LOGOUT_SUCC, null);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public static void loginOutPlatform(Context context) {
        mContext = context;
        if (PlatformBean.sdkType.equals("kinside")) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }
}
