/*
 * Starts a purchase through one of two SDKs. payPlatform stores the context and posts message 0
 * for sdkType "kinside", else message 1. Branch 0 builds a KPayInfo from values held by LanPay
 * plus the user id in LanUser and passes it to Kinside. Branch 1 reports code 32 to the listener
 * when no user id is set, otherwise it asks JsonDataCallBack for an order id with the stored
 * context.
 */
package com.normerex.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.normerex.bean.LanPay;
import com.normerex.bean.LanUser;
import com.normerex.bean.PlatformBean;
import com.normerex.listener.JsonDataCallBack;
import com.dorvazo.kinside.Kinside;
import com.dorvazo.kinside.platform.bean.KPayInfo;

/**
 * @description 支付弹窗页面
 */
public class PayPlatform {
    private static Context mContext;
    /**
     * 用于更新UI的句柄
     */
    static Handler iapHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    KPayInfo kPayInfo = new KPayInfo();
                    kPayInfo.setServer_ID(LanPay.getInstance().getPayInfo("serverId"));//user's server id
                    kPayInfo.setGameUser_ID(LanUser.uid);//user's id
                    kPayInfo.setRole_ID(LanPay.getInstance().getPayInfo("roleId"));//user's role id
                    kPayInfo.setProduct_name(LanPay.getInstance().getPayInfo("productName"));//product display name
                    // The parses here and below throw an unchecked exception when a value is
                    // missing or not numeric, ending handleMessage before pay is reached.
                    kPayInfo.setProduct_price(Double.parseDouble(LanPay.getInstance().getPayInfo("productPrice")));//product price
                    kPayInfo.setProduct_count(Integer.parseInt(LanPay.getInstance().getPayInfo("productCount")));//product count
                    kPayInfo.setCustom_define(LanPay.getInstance().getPayInfo("custom_define"));//server check string
                    kPayInfo.setProduct_ID(LanPay.getInstance().getPayInfo("productId"));//product id
                    kPayInfo.setChange_rate(Integer.parseInt(LanPay.getInstance().getPayInfo("change_rate")));//productPrice * change_rate = virtual money count

                    Kinside.getInstance().pay(kPayInfo);//do payment
                }
                break;
                case 1:
                    // The null test comes first so equals is never called on null; both null and
                    // "" count as logged out.
                    if (LanUser.uid == null || LanUser.uid.equals("")) {
                        LanPlatform.getInstance().getListener().paymentResult(32, "未登录");
                    } else {
                        JsonDataCallBack.getJsonDate().getOrderID(mContext);
                    }

                    break;

            }
        }
    };

    public static void payPlatform(Context mContext) {
        PayPlatform.mContext = mContext;

        if (PlatformBean.sdkType.equals("kinside")) {
            iapHandler.sendEmptyMessage(0);
        } else {
            iapHandler.sendEmptyMessage(1);
        }

    }
}
