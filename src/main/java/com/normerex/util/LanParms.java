/*
 * Loads platform settings from the asset lan.cfg into static fields of PlatformBean. readLanCfg
 * reads the file's first line, Base64-decodes it, parses the bytes as a JSON object and copies its
 * fields. The sdkType set here later decides which branch the platform classes post.
 */
package com.normerex.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import com.normerex.bean.PlatformBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 解析lan.cfg参数
 */
public class LanParms {

    public static void readLanCfg(Context mContext) {
        AssetManager am = mContext.getAssets();
        InputStream is;
        try {
            is = am.open("lan.cfg");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            StringBuilder strB = new StringBuilder();
            // Only one line is read, so the whole encoded payload must sit on the first line; any
            // later lines are ignored.
            line = br.readLine();
            strB.append(line);
            // 关闭输入流
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //解码
            byte[] decoded = Base64.decode(strB.toString(), Base64.DEFAULT);
            try {
                JSONObject json = new JSONObject(new String(decoded));
                LanLog.i("--lan.cfg--", json.toString());
                // getString throws JSONException on a missing key, so these keys and the configure
                // object are required; the first missing one skips every later assignment while
                // earlier fields keep their new values.
                PlatformBean.platformName = json.getString("platformName");//得到平台名字
                PlatformBean.platformKey = json.getString("signKey");  //得到平台对接服务器的网络请求秘钥
                PlatformBean.platformVersion = json.getString("version"); //得到平台对接服务器的版本号
                PlatformBean.platformUrl = json.getString("hostUrl");   //得到平台对接服务器域名
                JSONObject configure = json.getJSONObject("configure");
                PlatformBean.AppID = configure.getString("AppId");
                PlatformBean.AppKey = configure.getString("AppKey");
                // sdkType is optional: if it is absent the method returns, leaving sdkType and
                // ksIsLandScape with whatever values they already held.
                try {
                    PlatformBean.sdkType = configure.getString("sdkType");
                } catch (JSONException e) {
                    LanLog.e("--SDKINIT--", "sdkType: zijie");
                    // 未配置sdkType时不再读取ksIsLandScape
                    return;
                }
                try {
                    PlatformBean.ksIsLandScape = configure.getString("ksIsLandScape");
                } catch (JSONException e) {
                    LanLog.e("--KSINIT--", "ksIsLandScape: not config");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
