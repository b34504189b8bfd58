/*
 * Starts a user login through one of two SDKs and sends the outcome back to the game. loginParms
 * stores the caller's context, then posts message 0 when PlatformBean.sdkType is "kinside" and
 * message 1 otherwise. The static handler runs the chosen branch: branch 0 hands login to Kinside,
 * while branch 1 calls BDGameSDK.login and routes its result code either to the LanPlatform
 * listener or to JsonDataCallBack.
 */
package com.normerex.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.normerex.bean.PlatformBean;
import com.normerex.listener.JsonDataCallBack;
import com.normerex.util.LanLog;
import com.dorvazo.kinside.Kinside;

/**
 * @description 登录弹窗页面
 */
public class LoginPlatform {

    /**
     * Shared by every call; the last context passed to loginParms is the one the success branch
     * casts to Activity.
     */
    private static Context mContext;
    /**
     * 用于更新UI的句柄
     */
    static Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                //登录接口
                case 0: {
                    Kinside.getInstance().login();
                }
                break;
                case 1:
                    LanLog.w("--SDKLogin--", "调用平台SDK登录方法，开始登录");
                    // The callback fires later, and its result code picks the path: -20 is a
                    // cancel, 0 is a success, and any other value is reported as an error.
                    BDGameSDK.login(new IResponse<Void>() {
                        @Override
                        public void onResponse(int resultCode, String resultDesc, Void extraData) {
                            LanLog.i("login", "this resultCode is " + resultCode + "--" + resultCode);
                            String msg = "";
                            switch (resultCode) {
                                // 登录取消
                                case -20:
                                    msg = "Login is canceled.";
                                    LanPlatform.getInstance().getListener().loginResult(PlatformBean.LOGIN_STATUS_CANCEL, null);
                                    break;
                                // 登录成功
                                case 0:
                                    msg = "登录成功";
                                    String userId = BDGameSDK.getLoginUid();
                                    String username = "";
                                    String accessToken = BDGameSDK.getLoginAccessToken();
                                    String nickname = "";
                                    String ext = "";
                                    String avatar = "";
                                    String email = "";
                                    //在登录成功之后，显示百度的浮窗
                                    if (!LanPlatform.xuanfu) {
                                        LanPlatform.xuanfu = true;
                                        // 调用显示浮动按钮接口

                                        BDGameSDK.showFloatView(((Activity) mContext));
                                    }
                                    // A successful login goes through JsonDataCallBack, not the
                                    // listener. Username, nickname, email, avatar and ext are
                                    // passed as empty strings.
                                    JsonDataCallBack.getJsonDate().getData(userId, username, nickname, accessToken, email, avatar, ext);
                                    break;
                                default:
                                    LanPlatform.getInstance().getListener().loginResult(PlatformBean.LOGIN_STATUS_ERROR, null);
                                    msg = "Failed to login.";
                                    break;
                            }
                            LanLog.i("--BDGameSDK--", "login=" + msg);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * sendEmptyMessage only queues the work, so the login runs on the handler's looper rather than
     * inside this call.
     */
    public static void loginParms(Context mContext) {
        LoginPlatform.mContext = mContext;

        if (PlatformBean.sdkType.equals("kinside")) {
            handler.sendEmptyMessage(0);

        } else {
            handler.sendEmptyMessage(1);
        }

    }
}
