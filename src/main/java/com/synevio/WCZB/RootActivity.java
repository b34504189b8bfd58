/*
 * Hosts the Cocos2d-x game and connects it to a platform SDK for login, payment and account
 * features. Requests posted to mMsgHandler, which is handed to JniLanguageDock, become LanPlatform
 * calls, often after a JSON string in msg.obj is parsed into a shared singleton. Platform answers
 * come back through one listener, which wraps them in JSON with a "res" field and passes them to
 * JniLanguageDock. Activity lifecycle events are forwarded to the platform instance. A bound push
 * service's Messenger is handed to JniLanguageDock while the service is connected, and destroying
 * the activity ends the whole process.
 */
package com.synevio.WCZB;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;

import com.normerex.bean.LanPay;
import com.normerex.bean.LanRole;
import com.normerex.bean.LanServer;
import com.normerex.bean.LanUser;
import com.normerex.bean.PlatformBean;
import com.normerex.listener.LanPlatformListener;
import com.normerex.platform.LanPlatform;
import com.util.jni.JniLanguageDock;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class RootActivity extends Cocos2dxActivity {
	
	/**
	 * Builder of the dialog currently being shown; the single-button dialog resets it to null once
	 * its button is handled.
	 */
	private AlertDialog.Builder builder = null;
	
	/**
	 * Selectors passed as btnQureType to singleBtnDialog to pick what its button does; they only
	 * need to differ from each other.
	 */
	private final int Exit_Game_Qure = 0;
	private final int Re_StartGame = 3;
	private final int Apk_Install = 4;
	
	/**
	 * Download address from the last install message, kept until the install dialog's button is
	 * pressed.
	 */
	private String apkUrl;	
	private Intent m_pushServiceIntent;
	
	static {
		// Loads the native game library when the class is initialized, before any instance can
		// make native calls.
		System.loadLibrary("CrossPlayer");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// 启动推送服务
    	m_pushServiceIntent = new Intent(this, PushService.class);
    	// The service is both started and bound, so it does not depend on the binding alone to
    	// stay alive; the binding is released in onDestroy.
    	startService(m_pushServiceIntent);
    	bindService(m_pushServiceIntent, m_connection, BIND_AUTO_CREATE);
		
		// The same listener is given at init and as the standing listener, so platform results
		// reach _platformListener.
		LanPlatform.initFFPlatform(this, true, _platformListener);
		LanPlatform.setListener(_platformListener);
		
		// mMsgHandler is passed here, so it must already exist; field initializers run before
		// onCreate, which guarantees that.
		JniLanguageDock.initialize(this, mMsgHandler);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		//不使用alpha 效果
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		//设置屏幕常亮
		glSurfaceView.setKeepScreenOn(true);
		//隐藏状态栏
		glSurfaceView.setSystemUiVisibility(Cocos2dxGLSurfaceView.SYSTEM_UI_FLAG_FULLSCREEN);
		
		return glSurfaceView;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Each lifecycle callback calls super first and then forwards the same event to the
		// platform instance.
		LanPlatform.getInstance().onRestart(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		LanPlatform.getInstance().onStart(this);
	}
	
	@Override
	protected void onResume() {	
		super.onResume();		
		LanPlatform.getInstance().onResume(this);
	}	
	
	@Override
	protected void onPause() {
		super.onPause();	
		LanPlatform.getInstance().onPause(this);
	}	
	
	@Override
	protected void onStop() {
		super.onStop();
		
		LanPlatform.getInstance().onStop(this);
	}
	
	@Override
	protected void onDestroy() {
		
		// The native side is told of the exit before the platform and service binding are torn
		// down; System.exit then ends the process so nothing outlives the activity.
		JniLanguageDock.onExitGame("\"res\":\"1\"");
		LanPlatform.getInstance().onDestroy(this);
		unbindService(m_connection);
		super.onDestroy();
		System.exit(0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data){
		
		// The platform sees the result before the framework's default handling.
		LanPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back is consumed and turned into the platform exit flow instead of finishing the
		// activity directly; other keys keep default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			exitGame();
			return true;
		}
	
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	
	private ServiceConnection m_connection = new ServiceConnection()
	{		
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// Wraps the service binder in a Messenger so messages can be sent to the push service;
			// cleared to null when the connection drops.
			JniLanguageDock.setPushServiceHandler(new Messenger(service));
		}
		
		public void onServiceDisconnected(ComponentName name)
		{
			JniLanguageDock.setPushServiceHandler(null);
		}
	};
	
	 /**
	  * Created without an explicit Looper, so it uses the thread constructing the activity, the
	  * main thread; platform calls and dialogs therefore run on the UI thread.
	  */
	 public Handler mMsgHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// The install, select-server, pay, create-role, enter-game and role-upgrade cases read
			// msg.obj as a string, so it must be non-null for them. Unlisted codes are ignored.
			switch (msg.what) {
			case JniLanguageDock.JNI_INSTALL_APK:
				
				apkUrl = msg.obj.toString();
				singleBtnDialog("安装包更新提示：", "关闭客户端安装最新版本", "安装", Apk_Install);
				
				break;
			case JniLanguageDock.JNI_RESTART_GAME:
				
				singleBtnDialog("重启提示：", "请重新启动游戏", "重启", Re_StartGame);
				
				break;
			case JniLanguageDock.JNI_LOGIN_PLATFORM:		
				LanPlatform.login(RootActivity.this,_platformListener);				
				break;
			case JniLanguageDock.JNI_LOGOUT_PLATFORM:
				LanPlatform.loginout(RootActivity.this,_platformListener);
				break;
			case JniLanguageDock.JNI_SELECT_SERVER:
				
				// Server info is parsed into the singleton before selectServer is called. The role
				// cases follow the same parse-then-call order for role info.
				LanServer.getInstance().parseServerInfo(msg.obj.toString());
				LanPlatform.selectServer(RootActivity.this,_platformListener);	
					
				break;
			case JniLanguageDock.JNI_EXIT_GAME:
				
				exitGame();
				
				break;
			case JniLanguageDock.JNI_PAY_PLATFORM:
				
				JSONObject payJson = null;
				try {
					// Example: {"amount":"6"} becomes
					// {"amount":"6","change_rate":"0","productDesc":"none"}; existing values for
					// those two keys are overwritten.
					payJson = new JSONObject(msg.obj.toString());
					payJson.put("change_rate", "0");
					payJson.put("productDesc", "none");
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				LanPay.getInstance().parsePayInfo(payJson.toString());
				LanPlatform.pay(RootActivity.this,_platformListener);
				
				break;
			case JniLanguageDock.JNI_USER_CENTER:	
				
				LanPlatform.userCenter(RootActivity.this, _platformListener);
				
				break;
			case JniLanguageDock.JNI_BBS:
				
				LanPlatform.bbs(RootActivity.this, _platformListener);
				
				break;
			case JniLanguageDock.JNI_FEED_BACK:
				
				LanPlatform.feedback(RootActivity.this, _platformListener);
				
				break;
			case JniLanguageDock.JNI_SHOW_BALANCE:
				
				LanPlatform.showBalance(RootActivity.this, _platformListener);
				
				break;
			case JniLanguageDock.JNI_ANTI_ADDICTION: 
				
				LanPlatform.antiAddiction(RootActivity.this, _platformListener);
				
				break;
			case JniLanguageDock.JNI_REAL_NAME_SIGN_IN:
				
				LanPlatform.realNameSignIn(RootActivity.this, _platformListener);
				break;
				
			case JniLanguageDock.JNI_CREATE_ROLE:
				
				LanRole.getInstance().parseRoleInfo(msg.obj.toString());
				LanPlatform.createRole(RootActivity.this, _platformListener);
				
				break;
			case JniLanguageDock.JNI_ENTER_GAME:
				
				LanRole.getInstance().parseRoleInfo(msg.obj.toString());
				LanPlatform.enterGame(RootActivity.this, _platformListener);
				
				break;
			case JniLanguageDock.JNI_ROLE_UPGRADE:
				
				LanRole.getInstance().parseRoleInfo(msg.obj.toString());
				LanPlatform.roleUpgrade(RootActivity.this, _platformListener);
				
				break;
			default:
				break;
			}
		}
	};
	
	//平台接口返回结果
	public LanPlatformListener _platformListener = new LanPlatformListener(){
		
		// The platform has let the game go: the activity finishes, and onDestroy ends the process.
		public void leavePlatform() {
			super.leavePlatform();
			finish();
		};
		
		public void onInitializeResult(int code, String message) {
			super.onInitializeResult(code, message);					
		};
		
		public void loginResult(int code, String message) {
			super.loginResult(code, message);
			
			JSONObject resJson = null;
			// Success, error and cancel map to res 1, 0 and -1 on top of the user info JSON; any
			// other code sends nothing to the native side.
			if (code == PlatformBean.LOGIN_STATUS_SUCC) {	
			    resJson = createResultJson(LanUser.getLanUserAll(),"1");	
				
			} else if (code == PlatformBean.LOGIN_STATUS_ERROR) {			
				resJson = createResultJson(LanUser.getLanUserAll(),"0");			
			} else if (code == PlatformBean.LOGIN_STATUS_CANCEL) {	
				resJson = createResultJson(LanUser.getLanUserAll(),"-1");		
			}
			if (resJson != null)
			    JniLanguageDock.onLoginPlatform(resJson.toString());
		};
		
		public void logoutResult(int code, String message) {
			super.logoutResult(code, message);	
			
			JSONObject resJson = null;
			// Both a requested logout and one the user started count as success; every other code
			// reports res 0.
			if (code == PlatformBean.LOGINOUT_STATUS_SUCC || code == PlatformBean.USER_INITIATIVE_LOGOUT_SUCC) {	
				resJson = createResultJson(null,"1");		
				
			} else {
				resJson = createResultJson(null,"0");	
			}
			if (resJson != null)
			    JniLanguageDock.onLogoutPlatform(resJson.toString());
		};
		
		public void switchAccountResult(int code, String message) {
			super.switchAccountResult(code, message);
			
			JSONObject resJson = null;
			// User info is attached on failure too, so the native side gets the current user in
			// both cases.
			if (code == PlatformBean.SWITCH_ACCOUNT_SUCC) {	
				resJson = createResultJson(LanUser.getLanUserAll(),"1");		
				
			} else {
				resJson = createResultJson(LanUser.getLanUserAll(),"0");	
			}
			if (resJson != null)
			    JniLanguageDock.onSwitchAccount(resJson.toString());		
		};
		
		public void paymentResult(int code, String message) {	
			super.paymentResult(code, message);	
			
			JSONObject resJson = null;
			if (code == PlatformBean.PAYMENT_STATUS_SUCC) {
						
				resJson = createResultJson(null,"1");		
			} else {	
				resJson = createResultJson(null,"0");
			}
			if (resJson != null)
			    JniLanguageDock.onPayPlatform(resJson.toString());
		};
		
		// 41 ends the game, and onDestroy tells the native side; any other code keeps it running.
		public void exitResult(int code, String message) {
			
			if (code == PlatformBean.EXIT_ENTER_BBS) {	
				createResultJson(null,"1");		
				finish();
			} else {
				createResultJson(null,"0");	
			}
		};
		
		public void onAntiAddictionResult(int code,String message){
	
			JSONObject resJson = null;
			// Adult, minor and no-information states map to res 1, 0 and -1; unlisted codes send
			// nothing.
			if (code == PlatformBean.ANTI_STATE_ADULTHOOD) {	
				resJson = createResultJson(null,"1");		
				
			} else if(code == PlatformBean.ANTI_STATE_NONAGE) {
				resJson = createResultJson(null,"0");	
			} else if(code == PlatformBean.ANTI_STATE_NOMESSAGE) {
				resJson = createResultJson(null,"-1");	
			}
			if (resJson != null)
			    JniLanguageDock.onAntiAddiction(resJson.toString());
		};
		
		public void onRealNameSignInResult(int code,String message){
	
			JSONObject resJson = null;
			// Only the finished state is reported, with res 0; other codes produce no callback.
			if (code == PlatformBean.REAL_NAME_SIGNIN_OVER) {	
				resJson = createResultJson(null,"0");		
				
			} 
		
			if (resJson != null)
			    JniLanguageDock.onRealNameSignIn(resJson.toString());
		};
		
		// 返回结果
		protected JSONObject createResultJson(String oriInfo, String val) {
			// Starts from oriInfo parsed as JSON, or an empty object when it is null, then adds
			// res. Example: null and "1" give {"res":"1"}. If oriInfo is not valid JSON the
			// exception is caught and null is returned, which is why callers check for null.
			JSONObject resJson = null;
			try {
				if(oriInfo == null) {
					resJson = new JSONObject();
				} else {
					resJson = new JSONObject(oriInfo);				
				}
				resJson.put("res", val);
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			return resJson;
		}
	};
	
	/**
	 * Shows a non-cancelable one-button dialog; btnQureType picks the action run when its button
	 * is pressed.
	 */
	protected void singleBtnDialog(String title,String content,String btnText,final int btnQureType) {
		
		builder = new AlertDialog.Builder(this);	
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton(btnText,	
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){	
							
							switch(btnQureType)
							{
							case Exit_Game_Qure:
								exitGame();
								break;
							case Re_StartGame:
								// Nothing relaunches the game here: the activity finishes and the
								// process exits, leaving the player to start it again.
								finish();
								System.exit(0);
								break;
							case Apk_Install:
								// With an empty or missing URL the dialog only closes and the game
								// keeps running; otherwise the download is opened and the process
								// is killed right after.
								if(apkUrl != null && !"".equals(apkUrl))
								{
									installAPK(apkUrl);
									finish();
									System.exit(0);
								}	
								
								break;
							default:
								break;
							}
						dialog.dismiss();
						builder = null;
					}					
			});
		
			builder.create().show();
			
		}
	
	/**
	 * Two-button variant: the left (positive) button starts the exit flow, the right (negative)
	 * one just closes the dialog.
	 */
	protected void doubleBtnDialog(String title,String content,String btnleftText,String btnRightText,final int btnQureType) {
		
		builder = null;

		builder = new AlertDialog.Builder(this);	
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton(btnleftText,	
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
					exitGame();
					}					
			});
		
		builder.setNegativeButton(btnRightText,	
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
					builder = null;
					}					
		});
		builder.create().show();
	}
		
	protected void installAPK(final String apkUrl) {
		
		// Hands the URL to whatever app handles ACTION_VIEW for it; this activity itself downloads
		// and installs nothing.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
		
	}
	
	protected void exitGame() {
		
		// The platform's exit page, if any, runs first; leavePlatform or exitResult then ends the
		// game, and a cancelled exit page leaves it running.
		LanPlatform.exitPage(this, _platformListener);
	}
}
