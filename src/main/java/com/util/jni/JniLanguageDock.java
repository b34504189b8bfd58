/*
 * Static bridge between the game's native code and Android. The static request methods post
 * Messages with codes 0 to 15 to the Handler passed to initialize. The native methods such as
 * onLoginPlatform are implemented in native code and each takes one string. The local notification
 * methods send codes 16 to 18 through the Messenger given to setPushServiceHandler, and
 * PushService's INotificationHandler decodes them. initialize must run before any method that uses
 * m_msgHandler or m_context, while the notification calls do nothing until a Messenger is set.
 */
package com.util.jni;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;

public class JniLanguageDock
{	
	/**
	 * Receives the JNI_ codes; it is null until initialize, so the posting methods throw if called
	 * before then.
	 */
	private static Handler m_msgHandler = null;
	/**
	 * Used by getBatteryStatus, isWifiConnected and getNetStatus to reach system services.
	 */
	private static Context m_context = null;
	/**
	 * Messenger of the bound PushService; while it is null the notification methods return without
	 * sending.
	 */
	private static Messenger m_messenger = null;
	
	public static final int JNI_INSTALL_APK   = 0;
	public static final int JNI_RESTART_GAME  = 1;
	public static final int JNI_LOGIN_PLATFORM = 2;
	public static final int JNI_LOGOUT_PLATFORM = 3;
	public static final int JNI_SELECT_SERVER = 4;
	public static final int JNI_EXIT_GAME = 5;
	public static final int JNI_PAY_PLATFORM = 6;
	public static final int JNI_USER_CENTER = 7;
	public static final int JNI_BBS = 8;
	public static final int JNI_FEED_BACK = 9;
	public static final int JNI_SHOW_BALANCE = 10;
	public static final int JNI_ANTI_ADDICTION = 11;
	public static final int JNI_REAL_NAME_SIGN_IN = 12;
	public static final int JNI_CREATE_ROLE = 13;
	public static final int JNI_ENTER_GAME = 14;
	public static final int JNI_ROLE_UPGRADE = 15;
	
	/**
	 * Codes 16 to 18 are also the case labels in PushService.INotificationHandler, so a change
	 * here needs the same change there.
	 */
	public static final int REGISTER_NOTIFICATION = 16;
	public static final int CANCEL_NOTIFICATION = 17;
	public static final int CLEAN_NOTIFICATION = 18;
	
	
	public static void initialize( Context context, Handler handler )
	{
		m_context = context;
		m_msgHandler = handler;
	}
	public static void setPushServiceHandler( Messenger messenger )
	{
		m_messenger = messenger;
	}
	
	/**
	 * Implemented in native code; calling one passes its string to the native side.
	 */
	public static native void onLoginPlatform( String result );
	public static native void onSwitchAccount( String result );
	public static native void onLogoutPlatform( String result );
	public static native void onSelectServer( String userID );
	public static native void onExitGame( String result );
	public static native void onPayPlatform( String result );
	public static native void onUserCenterPlatform( String nouse );
	public static native void onBBSPlatform( String nouse );
	public static native void onFeedback( String nouse );
	public static native void onShowBalance( String nouse );
	public static native void onAntiAddiction( String result );
	public static native void onRealNameSignIn( String result );
	public static native void onCreateRole( String nouse );
	public static native void onRoleUpgrade( String nouse );
	public static native void onEnterGame( String nouse );
	
	public static void installAPK( String urlAPK )
	{
		// obtainMessage returns a Message already targeted at this handler, and the string travels
		// in obj.
		Message msg = m_msgHandler.obtainMessage();
		msg.what = JNI_INSTALL_APK;
		msg.obj = urlAPK;
		m_msgHandler.sendMessage( msg );
	}
	public static void restartGame()
	{
		m_msgHandler.sendEmptyMessage( JNI_RESTART_GAME );
	}
	public static void loginPlatform()
	{
		m_msgHandler.sendEmptyMessage( JNI_LOGIN_PLATFORM );
	}
	public static void logoutPlatform()
	{
		m_msgHandler.sendEmptyMessage( JNI_LOGOUT_PLATFORM );
	}
	public static void selectServer( String serverInfo )
	{
		Message msg = m_msgHandler.obtainMessage();
		msg.what = JNI_SELECT_SERVER;
		msg.obj = serverInfo;
		m_msgHandler.sendMessage( msg );
	}
	public static void exitGame()
	{
		m_msgHandler.sendEmptyMessage( JNI_EXIT_GAME );	
	}
	public static void payPlatform( String payInfo )
	{
		Message msg = m_msgHandler.obtainMessage();
		msg.what = JNI_PAY_PLATFORM;
		msg.obj = payInfo;
		m_msgHandler.sendMessage( msg );
	}
	public static void userCenterPlatform()
	{
		m_msgHandler.sendEmptyMessage( JNI_USER_CENTER );
	}
	public static void bbsPlatform()
	{
		m_msgHandler.sendEmptyMessage( JNI_BBS );
	}
	public static void feedBack()
	{
		m_msgHandler.sendEmptyMessage( JNI_FEED_BACK );
	}
	public static void showBalance()
	{
		m_msgHandler.sendEmptyMessage( JNI_SHOW_BALANCE );
	}
	public static void antiAddiction()
	{
		m_msgHandler.sendEmptyMessage( JNI_ANTI_ADDICTION );
	}
	public static void realNameSignIn()
	{
		m_msgHandler.sendEmptyMessage( JNI_REAL_NAME_SIGN_IN );
	}
	public static void createRole( String roleInfo )
	{
		Message msg = m_msgHandler.obtainMessage();
		msg.what = JNI_CREATE_ROLE;
		msg.obj = roleInfo;
		m_msgHandler.sendMessage( msg );
	}
	public static void enterGame( String roleInfo )
	{
		Message msg = m_msgHandler.obtainMessage();
		msg.what = JNI_ENTER_GAME;
		msg.obj = roleInfo;
		m_msgHandler.sendMessage( msg );
	}
	public static void roleUpgrade( String roleInfo )
	{
		Message msg = m_msgHandler.obtainMessage();
		msg.what = JNI_ROLE_UPGRADE;
		msg.obj = roleInfo;
		m_msgHandler.sendMessage( msg );
	}
	public static void createDirs( String dirsPath )
	{
		File fp = new File( dirsPath );
		// Returns when anything already exists at the path; otherwise mkdirs also creates any
		// missing parent folders.
		if( fp.exists() )
			return;
		
		fp.mkdirs();
	}
	
	/**
	 * These remote push methods are stubs that do nothing and return null or false.
	 */
	public static void initializePushService(){}
	public static void stopPushService(){}
	public static String getPushServiceClientID(){ return null;	}
	public static boolean bindPushServiceAlias( String alias ){ return false; }
	public static boolean unBindPushServiceAlias( String alias ){ return false; }
	public static void setPushServiceTag( String tagName ) {}
	public static void turnOnPushService(){}
	public static void turnOffPushService(){}
	
	//本地推送
	
	public static void registerNotification( int id, String title, String content, int inMinutes )
	{
		// Id 0 is never sent for registration, while cancelNotification still sends it.
		if( m_messenger==null || id==0 )
			return;
		
		Message msg = new Message();
		msg.what = REGISTER_NOTIFICATION;
		Bundle curBundle = new Bundle();
		// These Bundle keys must match the ones read in PushService.INotificationHandler.
		curBundle.putInt( "key", id );
		curBundle.putString( "title", title );
		curBundle.putString( "info", content );
		curBundle.putInt( "inMinutes", inMinutes );
		msg.setData( curBundle );
		
		try
		{
			// A RemoteException, such as when the service's process has died, is printed and the
			// request is lost.
			m_messenger.send( msg );
		}
		catch( RemoteException e )
		{
			e.printStackTrace();
		}
		
	}
	public static void cancelNotification( int id )
	{
		if( m_messenger==null )
			return;
		
		Message msg = new Message();
		msg.what = CANCEL_NOTIFICATION;
		Bundle curBundle = new Bundle();
		curBundle.putInt( "key", id );
		msg.setData( curBundle );
		
		try
		{
			m_messenger.send( msg );
		}
		catch( RemoteException e )
		{
			e.printStackTrace();
		}
	}
	public static void cleanNotification()
	{
		if( m_messenger==null )
			return;
		
		// No Bundle is needed, since the receiver clears every group and resets its id pool.
		Message msg = new Message();
		msg.what = CLEAN_NOTIFICATION;
		
		try
		{
			m_messenger.send( msg );
		}
		catch( RemoteException e )
		{
			e.printStackTrace();
		}
	}
	
	//当前电池的电量
	public static int getBatteryStatus()
	{
		// Registering a null receiver returns the sticky battery Intent without registering
		// anything.
		Intent batteryStatus = m_context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		
		// Missing extras default to -1, so an unknown scale returns 0.
		if( scale > 0 )
		{
			// The integer arithmetic runs before the float conversion: level 3 of scale 4 gives
			// 300/4 = 75, and level 2 of scale 3 gives 66.
			float batteryPct = level*100/scale;
			return (int)batteryPct;
		}
		else
		{
			return 0;
		}
	}
	//是否是WIFI网络
	public static boolean isWifiConnected()
	{
		ConnectivityManager manager = (ConnectivityManager)m_context.getSystemService( Context.CONNECTIVITY_SERVICE );
		// Only the Wi-Fi network info is checked, so mobile data does not count here.
		State wifi = manager.getNetworkInfo( ConnectivityManager.TYPE_WIFI ).getState();
		
		return wifi==NetworkInfo.State.CONNECTED;
	}
	//当前的网络状态
	public static int getNetStatus()
	{
		// Result codes are 0 for none, 1 for Wi-Fi and 2 for mobile.
		int iState = 0;	//NONE
		ConnectivityManager manager = (ConnectivityManager)m_context.getSystemService( Context.CONNECTIVITY_SERVICE );
		State wifi = manager.getNetworkInfo( ConnectivityManager.TYPE_WIFI ).getState();
		
		// Wi-Fi is checked first, so when both Wi-Fi and mobile are connected the result is 1.
		if( State.CONNECTED == wifi )
		{
			iState = 1;	//WIFI
		}
		else
		{
			// A device without mobile data has no mobile NetworkInfo.
			NetworkInfo mobile = manager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
			if( mobile!=null && State.CONNECTED == mobile.getState() )
				iState = 2;	//MOBILE
		}
		
		return iState;
	}
}
