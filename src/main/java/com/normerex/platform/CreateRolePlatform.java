/*
 * Reports a newly created role to Kinside. createRolePlatform posts message 0 for sdkType
 * "kinside" and message 1 otherwise. For message 0 the handler builds a KRoleInfo from LanUser.uid
 * and the role fields held by LanRole. Those values are read when the message is handled, not when
 * the method is called, so LanRole must be filled before then. Other SDK types only log.
 */
package com.normerex.platform;

import android.content.Context;
import android.os.Handler;

import com.normerex.bean.LanRole;
import com.normerex.bean.LanUser;
import com.normerex.bean.PlatformBean;
import com.normerex.util.LanLog;
import com.dorvazo.kinside.Kinside;
import com.dorvazo.kinside.platform.bean.KRoleInfo;

public class CreateRolePlatform {

    private static Context mContext;

    static Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    KRoleInfo roleInfo = new KRoleInfo();
                    roleInfo.setGameUser_ID(LanUser.uid);
                    roleInfo.setRole_ID(LanRole.getInstance().getRoleInfo("roleId"));
                    roleInfo.setRole_name(LanRole.getInstance().getRoleInfo("roleName"));
                    // roleLevel must be a decimal integer string: "35" gives rank 35. A null, ""
                    // or "35a" makes parseInt throw NumberFormatException on the handler thread,
                    // and createRole is never called.
                    roleInfo.setRole_rank(Integer.parseInt(LanRole.getInstance().getRoleInfo("roleLevel")));
                    roleInfo.setServer_ID(LanRole.getInstance().getRoleInfo("roleServerId"));
                    roleInfo.setServer_name(LanRole.getInstance().getRoleInfo("roleServerName"));
                    Kinside.getInstance().createRole(roleInfo);
                    break;
                case 1:
                    LanLog.w("--SDKCreateRolePlatform--", "调用平台创建角色数据上报接口");
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public static void createRolePlatform(Context context) {
        mContext = context;
        if (PlatformBean.sdkType.equals("kinside")) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }
}
