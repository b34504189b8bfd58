/*
 * Defines the contract a channel integration must fulfil: login, payment, role reporting, account
 * queries and forwarding of activity lifecycle events are all left to subclasses. The shared code
 * here picks the concrete platform adapter at run time from the assets file kinside.cfg. It loads
 * that adapter's class by reflection and hands it the platform's settings. It also stores the
 * parsed config, the platform list and the chosen channel in fields that subclasses read
 * afterward, alongside an exit callback and key-check flags.
 */
package com.dorvazo.kinside;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KinsideAdapterListener;
import com.dorvazo.kinside.callback.KinsideInitListener;
import com.dorvazo.kinside.platform.AbsPlatform;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.utils.KBugDialog;
import com.dorvazo.kinside.utils.KLog;
import com.dorvazo.kinside.utils.KinsideParamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public abstract class AbsKinside {
	
	public Activity mactivity;
	protected List<String> platforms;
	/**
	 * Parsed kinside.cfg, filled by findPlatform; stays null before that call and after a failed
	 * parse.
	 */
	protected JSONObject rootObject;
	public String buglog;
	protected boolean mKinsideKeyChecked = false;
	protected boolean mKinsideKeyAccessable = true;
	/**
	 * Name of the platform whose adapter findPlatform returned; set only on success.
	 */
	public String chanl;
	/**
	 * Set through setKExitListener; null until then.
	 */
	protected KExitCallback exitCallback = null;
	public String postStr;
	public String post;
	
	public abstract void initPlatform(Activity activity, KinsideAdapterListener callback);
	
	public abstract void initPlatform(Activity activity, KinsideInitListener callback);
	
	public abstract void login();
	
	public abstract void logout();
	
	public abstract void userCenter();

	public abstract void enterBBS();
	
	public abstract void userFeedBack();
	
	public abstract void pay(KPayInfo paybean);
	
	public abstract void realNameSignIn();
	
	public abstract void antiAddiction();
	
	public abstract boolean hasExitPage();
	
	public abstract void exitPage();
	
	public abstract String getUid();
	
	public abstract String getNickName();
	
	public abstract String getSessionID();
	
	public abstract String getOrderID();
	
	public abstract String getUserName();
	
	public abstract String getUserAvatar();
	
	public abstract String getEmail();
	
	public abstract boolean hasFeedBack();
	
	public abstract boolean hasBBS();
	
	public abstract boolean hasUserCenter();
	
	public abstract String getCustomData();
	
	public abstract void submitExtendData(KRoleInfo userExtendInfo);
	
	public abstract void showBalance();
	
	public abstract void showPausePage();
	
	public abstract void createRole(KRoleInfo roleinfobean);
	
	public abstract void enterGame(KRoleInfo roleinfobean);
	
	public abstract void roleUpgrade(KRoleInfo roleinfobean);
	
	public abstract void setNeedBusyAnimattion(boolean isNeedBusyAnim);
	
	public abstract void onStart(Activity activity);
	
	public abstract void onRestart(Activity activity);
	
	public abstract void onResume(Activity activity);
	
	public abstract void onPause(Activity activity);
	
	public abstract void onStop(Activity activity);
	
	public abstract void onDestroy(Activity activity);
	
	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
		
	public abstract String getVersion();
	
	public abstract String getChannel();
	
	public abstract String getPlatformKey();
	
	public abstract String getPlatformOrderID();

	public void setKExitListener(KExitCallback kExitCallback) {
		exitCallback = kExitCallback;
	}
	
	/**
	 * Always marks the key as checked and accessible.
	 */
	protected void checkKey(Activity activity, String Unuseable) {
		mKinsideKeyChecked = true;
		mKinsideKeyAccessable = true;
	}


	/**
	 * Returns the adapter for the first configured platform whose classes load and instantiate. It
	 * returns null if the config can't be opened or parsed, lists no platforms, or no platform
	 * succeeds. Each reflection failure shows a toast and moves on to the next platform.
	 */
	protected AbsPlatform findPlatform(Context context, boolean isLandscape, 
			boolean isSDKDebug, String spChannel, String spClassName, String spDebugClassName) {
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open("kinside.cfg");
			
			rootObject = KinsideParamUtil.getRootObject(inputStream);
			if (rootObject == null) {
				KLog.e(KLog.Tag.KINSIDE, "cant parse kinside.cfg");
				return null;
			}
			KLog.d(KLog.Tag.KINSIDE, "find rootObject: " + rootObject);
			
			platforms = KinsideParamUtil.getPlatforms(rootObject);
			if (platforms == null) {
				return null;
			}
			// find classes
			KLog.d(KLog.Tag.KINSIDE, "find platforms: " + platforms);
			for (String platform : platforms) {
				String strClass = null; 
				// The platform matching spChannel takes its class name from spClassName instead of
				// the lookup.
				if(platform.equals(spChannel)){
					strClass = spClassName;
				}else{
					strClass = KinsideParamUtil.getClassName(platform);
				}

				// A platform with no known class name is skipped.
				if (strClass == null) {
					continue;
				}
				Class clz = null;
				try {
					// This lookup only confirms that strClass exists: a ClassNotFoundException
					// here skips the platform, and the loaded class is replaced just below.
					clz = Class.forName(strClass);
					KLog.d(KLog.Tag.KINSIDE, "find class: " + strClass);
					// With no debug class given (null or empty), the class comes from the lookup
					// key built as platform plus "_PLATFORM"; a platform named X uses the key
					// X_PLATFORM.
					if ("".equals(spDebugClassName) || spDebugClassName == null) {
						clz = Class.forName(KinsideParamUtil.getClassName(platform + "_PLATFORM"));
					} else {
						clz = Class.forName(spDebugClassName);
					}
					
					// Needs an accessible no-argument constructor; instantiation or access
					// failures skip to the next platform.
					AbsPlatform adapter = (AbsPlatform) clz.newInstance();
					// set params
					chanl = platform;
					// The adapter gets this platform's entry from the config plus the orientation
					// and debug flags.
					adapter.setParam(KinsideParamUtil.getPlatformBean(rootObject, platforms, platform), 
							isLandscape, isSDKDebug);
					return adapter;
				} catch (ClassNotFoundException e) {
					KBugDialog.DToast(context, e.toString());					
					e.printStackTrace();
					continue;
				} catch (InstantiationException e) {
					KBugDialog.DToast(context, e.toString());
					e.printStackTrace();
					continue;
				} catch (IllegalAccessException e) {
					KBugDialog.DToast(context, e.toString());
					e.printStackTrace();
					continue;
				}
			}
		} catch (IOException e) {
			KLog.e(KLog.Tag.KINSIDE, "cant open config file, please check assets/kiside.cfg file");
			KBugDialog.DToast(context, e.toString());
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early null returns inside the try, so the asset
			// stream is always closed once opened.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					KBugDialog.DToast(context, e.toString());
				}
			}
		}
		return null;
	}
}
