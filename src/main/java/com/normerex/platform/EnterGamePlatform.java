/*
 * Reports entering the game with the current role. For sdkType "kinside" the handler sends
 * Kinside.enterGame a KRoleInfo built from LanUser and LanRole, read when the message is handled.
 * For any other type it logs, then replaces LanPlatform.mActivityAnalytics with a new
 * ActivityAnalytics for the stored context.
 */
package com.normerex.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.baidu.gamesdk.ActivityAnalytics;
import com.normerex.bean.LanRole;
import com.normerex.bean.LanUser;
import com.normerex.bean.PlatformBean;
import com.normerex.util.LanLog;
import com.dorvazo.kinside.Kinside;
import com.dorvazo.kinside.platform.bean.KRoleInfo;

public class EnterGamePlatform {
    /**
     * Kept for the handler, which casts it to Activity in message 1; a non-Activity context makes
     * that cast throw ClassCastException.
     */
    private static Context mContext;

    static Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    KRoleInfo roleInfo = new KRoleInfo();
                    roleInfo.setGameUser_ID(LanUser.uid);
                    roleInfo.setRole_ID(LanRole.getInstance().getRoleInfo("roleId"));
                    roleInfo.setRole_name(LanRole.getInstance().getRoleInfo("roleName"));
                    // As with role creation, roleLevel must parse as an int: "12" gives rank 12,
                    // and anything else throws before enterGame runs.
                    roleInfo.setRole_rank(Integer.parseInt(LanRole.getInstance().getRoleInfo("roleLevel")));
                    roleInfo.setServer_ID(LanRole.getInstance().getRoleInfo("roleServerId"));
                    roleInfo.setServer_name(LanRole.getInstance().getRoleInfo("roleServerName"));
                    Kinside.getInstance().enterGame(roleInfo);
                    break;
                case 1:
                    LanLog.w("--SDKEnterGamePlatform--", "调用平台进入游戏数据上报接口");
                    LanPlatform.mActivityAnalytics = new ActivityAnalytics((Activity) mContext);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public static void enterGamePlatform(Context context) {
        mContext = context;
        if (PlatformBean.sdkType.equals("kinside")) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }
}
