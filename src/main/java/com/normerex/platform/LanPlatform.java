package com.normerex.platform;

import android.content.Context;
import android.content.Intent;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.normerex.cycle.LanOnActivityResult;
import com.normerex.cycle.LanOnDestroy;
import com.normerex.cycle.LanOnPause;
import com.normerex.cycle.LanOnRestart;
import com.normerex.cycle.LanOnResume;
import com.normerex.cycle.LanOnStart;
import com.normerex.cycle.LanOnStop;
import com.normerex.listener.LanPlatformListener;

/**
 * Static facade: each call stores its listener, then hands off to a *Platform class that posts the
 * work to its own Handler.
 */
public class LanPlatform {


    /**
     * lan平台对应的标签
     */
    public static String TAG = LanPlatform.class.getSimpleName();
    /**
     * 初始化参数 debug模式
     */
    public static boolean isDebug;
    /**
     * lan平台 数据分析活动管理类
     */
    public static ActivityAnalytics mActivityAnalytics;
    /**
     * lan平台 展示广告界面
     */
    public static ActivityAdPage mActivityAdPage;

    /**
     * lan 平台对应自定义的接口回调监听
     */
    private static LanPlatformListener listener;

    /**
     * 单例实例
     */
    private static LanPlatform platform;

    /**
     * All state is static; the instance exists only so callers can reach getListener and the
     * lifecycle forwards.
     */
    private LanPlatform() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static LanPlatform getInstance() {
        synchronized (LanPlatform.class) {
            if (platform == null) {
                platform = new LanPlatform();
            }
        }
        return platform;
    }


    /**
     * ExitPlatform resets xuanfu to false on the non-Kinside path.
     */
    public static boolean xuanfu = false;
    public static boolean zanting = false;


    /**
     * Returns the listener from the most recent call of any method here. It must be non-null
     * before any SDK result arrives, because callers dereference it directly.
     */
    public LanPlatformListener getListener() {
        return listener;
    }

    /**
     * One listener is shared across all features. Each call replaces it, so a result still pending
     * from an earlier call goes to the newer listener.
     */
    public static void setListener(LanPlatformListener listener) {
        LanPlatform.listener = listener;
    }


    /**
     * 初始化接口数据加载
     *
     * @param context  activity上下文
     * @param isDebug  debug模式 true false
     * @param listener 初始化结果监听
     */
    public static void initFFPlatform(Context context, boolean isDebug, LanPlatformListener listener) {
        // The listener must be set before initParms posts its message, because init results are
        // delivered through it.
        LanPlatform.isDebug = isDebug;
        setListener(listener);
        InitPlatform.initParms(context);

    }


    /**
     * 登陆接口功能方法
     *
     * @param context  activity上下文
     * @param listener 登录结果监听
     */
    public static void login(Context context, LanPlatformListener listener) {
        setListener(listener);
        LoginPlatform.loginParms(context);

    }

    /**
     * 登出接口功能方法
     *
     * @param context  上下文
     * @param listener 登出结果监听
     */
    public static void loginout(Context context, LanPlatformListener listener) {
        setListener(listener);
        // Results come through logoutResult: 71 on the Baidu path, and via onUserState as 21 or 22
        // on the Kinside path.
        LoginOutPlatform.loginOutPlatform(context);

    }

    /**
     * 切换账号 功能接口方法
     *
     * @param context  上下文
     * @param listener 切换账号结果监听
     */
    public static void switchAccount(Context context, LanPlatformListener listener) {
        setListener(listener);
        SwitchAccountPlatform.switchAccountPlatform(context);
    }

    /**
     * 商品购买 功能接口方法
     *
     * @param context  上下文
     * @param listener 商品付款结果监听
     */
    public static void pay(Context context, LanPlatformListener listener) {
        // On the Kinside path, payment codes arrive via paymentResult: 31 for success, 34 for
        // submitted and 32 otherwise.
        setListener(listener);
        PayPlatform.payPlatform(context);
    }

    /**
     * 进入平台用户中心 功能接口方法
     *
     * @param context  上下文
     * @param listener 进入平台用户中心结果监听
     */
    public static void userCenter(Context context, LanPlatformListener listener) {
        setListener(listener);
        UserCenterPlatform.userCenterPlatform(context);
    }

    /**
     * 进入平台社区 功能接口方法
     *
     * @param context  上下文
     * @param listener 进入平台社区结果监听
     */
    public static void bbs(Context context, LanPlatformListener listener) {
        setListener(listener);
        BBSPlatform.bbsPlatform(context);
    }

    /**
     * 用户反馈 功能接口方法
     *
     * @param context  上下文
     * @param listener 用户反馈结果监听
     */
    public static void feedback(Context context, LanPlatformListener listener) {
        setListener(listener);
        FeedbackPlatform.feedbackPlatform(context);
    }

    /**
     * 显示游戏币余额 功能接口方法
     *
     * @param context  上下文
     * @param listener 显示游戏币余额结果监听
     */
    public static void showBalance(Context context, LanPlatformListener listener) {
        setListener(listener);
        ShowBalancePlatform.showBalancePlatform(context);
    }

    /**
     * 防沉迷查询 功能接口方法
     *
     * @param context  上下文
     * @param listener 防沉迷查询结果监听
     */
    public static void antiAddiction(Context context, LanPlatformListener listener) {
        setListener(listener);
        AntiAddictionPlatform.antiAddictionPlatform(context);
    }

    /**
     * 实名认证 功能接口方法
     *
     * @param context  上下文
     * @param listener 实名认证结果监听
     */
    public static void realNameSignIn(Context context, LanPlatformListener listener) {
        setListener(listener);
        RealNameSignInPlatform.realNameSignInPlatform(context);
    }

    /**
     * 请求角色服务器列表 功能接口方法
     *
     * @param context  上下文
     * @param listener 服务器列表请求结果监听
     */
    public static void selectServer(Context context, LanPlatformListener listener) {
        setListener(listener);
        SelectServerPlatform.selectServerPlatform(context);
    }

    /**
     * 创建角色 功能接口方法
     *
     * @param context  上下文
     * @param listener 创建角色结果监听
     */
    public static void createRole(Context context, LanPlatformListener listener) {
        setListener(listener);
        CreateRolePlatform.createRolePlatform(context);
    }

    /**
     * 进入游戏 功能接口方法
     *
     * @param context  上下文
     * @param listener 进入游戏结果监听
     */
    public static void enterGame(Context context, LanPlatformListener listener) {
        setListener(listener);
        EnterGamePlatform.enterGamePlatform(context);
    }

    /**
     * 角色升级提交 功能接口方法
     *
     * @param context  上下文
     * @param listener 提交结果监听
     */
    public static void roleUpgrade(Context context, LanPlatformListener listener) {
        setListener(listener);
        RoleUpgradePlatform.roleUpgradePlatform(context);
    }

    /**
     * 退出平台 功能接口方法
     *
     * @param context  上下文
     * @param listener 退出平台结果监听
     */
    public static void exitPage(Context context, LanPlatformListener listener) {
        setListener(listener);
        ExitPlatform.exitPlatform(context);
    }


    /**
     * Each lifecycle method passes its arguments unchanged to the matching com.normerex.cycle class.
     */
    public void onRestart(Context context) {
        LanOnRestart.lanOnRestart(context);
    }

    public void onStart(Context context) {
        LanOnStart.lanOnStart(context);
    }

    public void onResume(Context context) {
        LanOnResume.lanOnResume(context);
    }

    public void onPause(Context context) {
        LanOnPause.lanOnPause(context);
    }

    public void onStop(Context context) {
        LanOnStop.lanOnStop(context);
    }

    public void onDestroy(Context context) {
        LanOnDestroy.lanOnDestroy(context);
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        LanOnActivityResult.lanOnActivityResult(context, requestCode, resultCode, data);
    }


}
