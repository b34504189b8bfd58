/*
 * Routes a role-upgrade report by sdkType: roleUpgradePlatform stores the context and posts
 * message 0 for "kinside", else message 1. handleMessage has a case only for message 1, which
 * writes a debug-only warning, so with "kinside" the posted message leads to no action.
 */
package com.normerex.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.normerex.bean.PlatformBean;
import com.normerex.util.LanLog;

/**
 * @description 角色升级数据上报弹窗页面
 */
public class RoleUpgradePlatform {
    private static Context mContext;
    /**
     * 用于更新UI的句柄
     */
    static Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LanLog.w("--SDKRoleUpgradePlatform--", "调用平台角色升级数据上报接口");
                    break;
            }
        }
    };

    public static void roleUpgradePlatform(Context mContext) {
        RoleUpgradePlatform.mContext = mContext;

        if (PlatformBean.sdkType.equals("kinside")) {
            handler.sendEmptyMessage(0);

        } else {
            handler.sendEmptyMessage(1);
        }

    }
}
