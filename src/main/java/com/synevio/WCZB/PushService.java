/*
 * Runs a bound Android service that holds delayed local notifications in groups and shows each one
 * after its delay has passed. Clients send Messages to the Messenger returned by onBind, and
 * INotificationHandler turns them into registerNotification, cancelNotification or
 * cleanNotification calls. A Timer, started by onStartCommand, calls checkOnceNotification once a
 * minute. That method subtracts the elapsed whole seconds from each pending value and passes
 * expired ones to sendNotification. Shown notifications take their Android ids from a pool of 256
 * integers, and m_notifyMap records those ids per group so a whole group can be cancelled later.
 * m_lock guards the maps and the pool, which the handler thread and the Timer thread share.
 */
package com.synevio.WCZB;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.util.jni.JniLanguageDock;
import com.synevio.WCZB.baidu.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PushService extends Service
{
	/**
	 * The handler is built with the Looper of the thread that constructs the service, so incoming
	 * Messages run there and not on the Timer thread.
	 */
	private final Messenger m_messenger = new Messenger( new INotificationHandler() );
	/**
	 * Free notification ids, 0 to 255 after initKeyPool; sendNotification takes one and
	 * cancelNotification gives its ids back.
	 */
	private Queue<Integer> m_keyPool = new LinkedBlockingQueue<Integer>();
	
	//分组推送
	private Map<Integer, Vector<NotificationValue>> m_infoMap = new HashMap<Integer, Vector<NotificationValue>>();
	//所有处于Notification状态下对应的map
	private Map<Integer, Vector<Integer>> m_notifyMap = new HashMap<Integer, Vector<Integer>>();
	private Timer m_timer = new Timer();
	/**
	 * Whole seconds from System.nanoTime at the previous check, used as the base for each tick's
	 * elapsed time.
	 */
	private long m_prevSeconds;
	
	private Lock m_lock = new ReentrantLock();
	
	class NotificationValue
	{
		public String m_title;
		public String m_info;
		/**
		 * Seconds still to wait; registerNotification sets it to inMinutes times 60 and each tick
		 * lowers it.
		 */
		public long m_remainSeconds = 0;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		initKeyPool();
	}
	
	private void initKeyPool()
	{
		m_keyPool.clear();
		for( int i=0; i<256; ++i )
			m_keyPool.add( i );
	}
	
	@Override
	public int onStartCommand( Intent intent, int flags, int startID )
	{
		int ret = super.onStartCommand( intent, flags, startID );
		startService();
		
		return ret;
	}
	
	@Override
	public void onDestroy()
	{
		if( m_timer!=null )
		{
			m_timer.cancel();
			m_timer = null;
		}
		
		// After this the maps, the pool and the lock are null, so no other method of the service
		// may run later.
		m_keyPool = null;
		m_infoMap = null;
		m_notifyMap = null;
		m_lock = null;
		
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind( Intent intent )
	{
		return m_messenger.getBinder();
	}
	
	class LoopTimerTask extends TimerTask
	{
		public void run()
		{
			checkOnceNotification();
		}
	}
	
	public void startService()
	{
		// Nanoseconds per second, used to turn System.nanoTime into whole seconds.
		final long oneSeconds = 1000 * 1000 * 1000;
		final long durTime = 60000;			//每分钟检测一次
		
		m_prevSeconds = System.nanoTime() / oneSeconds;
		// The first run comes one minute after start and then once every minute, on the Timer's
		// own thread.
		m_timer.schedule( new LoopTimerTask(), durTime, durTime );
	}
	
	public void setMainContext( Context curContext )
	{
	}
	
	public void checkOnceNotification()
	{
		final long oneSeconds = 1000 * 1000 * 1000;
		long curTime = System.nanoTime() / oneSeconds;
		// Uses the measured gap, usually about 60, rather than a fixed minute, so a tick that runs
		// late still counts down the true time.
		final long durTime = curTime - m_prevSeconds;
		m_prevSeconds = curTime;
		
		m_lock.lock();
		Iterator<Entry<Integer, Vector<NotificationValue>>> itt = m_infoMap.entrySet().iterator();
		while( itt.hasNext() )
		{
			Entry<Integer, Vector<NotificationValue>> entry = itt.next();
			int curKey = entry.getKey();
			Vector<NotificationValue> curVector = entry.getValue();
			int size = curVector.size();
			
			for( int i=0; i<size; ++i )
			{
				NotificationValue curVal = curVector.get( i );
				// Example: inMinutes 2 gives 120, ticks of 60 leave 60 and then 0, and the value
				// fires on the second tick.
				curVal.m_remainSeconds -= durTime;
				if( curVal.m_remainSeconds <= 0 )
				{
					// If the id pool is empty, sendNotification returns without showing anything,
					// and the value is still removed below.
					sendNotification( curKey, curVal );
					curVector.remove( i );
					size = curVector.size();
					// The next element has shifted into index i, so i steps back and the refreshed
					// size bounds the loop; for [expired, b], b is checked next at index 0.
					--i;
				}
			}
		}
		m_lock.unlock();
	}
	
	public void registerNotification( int key, String title, String info, int inMinutes )
	{
		m_lock.lock();
		// A repeated key adds to its group rather than replacing it, so one key can hold several
		// pending values.
		if( m_infoMap.containsKey(key) )
		{
			NotificationValue val = new NotificationValue();
			val.m_title = title;
			val.m_info = info;
			val.m_remainSeconds = inMinutes * 60;
			
			m_infoMap.get( key ).add( val );
			
		}
		else
		{
			Vector<NotificationValue> valVector = new Vector<NotificationValue>();
			NotificationValue val = new NotificationValue();
			val.m_title = title;
			val.m_info = info;
			val.m_remainSeconds = inMinutes * 60;
			
			valVector.add( val );
			
			m_infoMap.put( key, valVector );
		}
		m_lock.unlock();
	}
	
	public void cancelNotification( int key )
	{
		NotificationManager curManager = (NotificationManager)this.getSystemService( Context.NOTIFICATION_SERVICE );
		// Cancels every shown notification for this key and returns their ids to the pool, then
		// drops its pending entries. The lock keeps the Timer thread's sendNotification out.
		m_lock.lock();
		if( m_notifyMap.containsKey(key) )
		{
			Vector<Integer> keyVector = m_notifyMap.get( key );
			for( int i=0; i<keyVector.size(); ++i )
			{
				curManager.cancel( keyVector.get(i) );
				m_keyPool.add( keyVector.get(i) );
			}
			
			m_notifyMap.remove( key );
		}
		
		if( m_infoMap.containsKey(key) )
			m_infoMap.remove( key );
		m_lock.unlock();
	}
	
	public void cleanNotification()
	{
		// Waits for a running checkOnceNotification, which iterates m_infoMap under the lock.
		m_lock.lock();
		m_infoMap.clear();
		m_notifyMap.clear();
		
		// Refills the pool with all 256 ids, since every shown notification is cancelled just
		// below.
		initKeyPool();
		m_lock.unlock();
		NotificationManager curManager = (NotificationManager)this.getSystemService( Context.NOTIFICATION_SERVICE );
		curManager.cancelAll();
	}
	
	private void sendNotification( int key, NotificationValue val )
	{
		// While all 256 ids are in use, nothing is shown until cancelNotification or
		// cleanNotification returns ids to the pool.
		if( val==null || m_keyPool.size()==0 )
			return;
		
		// curKey is the Android notification id, which is separate from the group key.
		int curKey = m_keyPool.remove();
		
		//将新加入的notification对应添加至	Nmap中
		if( m_notifyMap.containsKey(key) )
		{
			m_notifyMap.get( key ).add( curKey );
		}
		else
		{
			Vector<Integer> keyVector = new Vector<Integer>();
			keyVector.add( curKey );
			m_notifyMap.put( key, keyVector );
		}
		
		Notification curNotification = new Notification();
		curNotification.icon = R.drawable.icon;
		curNotification.tickerText = "您有一条新的游戏消息!"; 
		curNotification.when = System.currentTimeMillis();	//为通知添加时间戳
		curNotification.defaults |= Notification.DEFAULT_ALL;	//为通知添加类型
		curNotification.flags = Notification.FLAG_AUTO_CANCEL;	//为通知添加参数
		
		Intent appIntent = new Intent( getApplicationContext(), RootActivity.class );
		appIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
		
		// Using the notification id as the request code keeps each notification's PendingIntent
		// separate.
		PendingIntent contentIntent = PendingIntent.getActivity( getApplicationContext(), curKey, appIntent, 0 );
		
		//启动notification
		curNotification.extras.putCharSequence( Notification.EXTRA_TITLE, val.m_title );
		curNotification.extras.putCharSequence( Notification.EXTRA_TEXT, val.m_info );
		curNotification.contentIntent = contentIntent;
		NotificationManager curManager = (NotificationManager)this.getSystemService( Context.NOTIFICATION_SERVICE );
		curManager.notify( curKey, curNotification );
	}
	
	/**
	 * Message codes and Bundle keys must match what JniLanguageDock's registerNotification,
	 * cancelNotification and cleanNotification send; any other code is ignored.
	 */
	public class INotificationHandler extends Handler
	{
		@Override
		public void handleMessage( Message msg )
		{
			switch( msg.what )
			{
			case JniLanguageDock.REGISTER_NOTIFICATION:
				{
					Bundle curBundle = msg.getData();
					registerNotification( curBundle.getInt("key"), curBundle.getString("title"), 
							curBundle.getString("info"), curBundle.getInt("inMinutes") );
					
				}
				break;
				
			case JniLanguageDock.CANCEL_NOTIFICATION:
				{
					Bundle curBundle = msg.getData();
					cancelNotification( curBundle.getInt("key") );
				}
				break;
				
			case JniLanguageDock.CLEAN_NOTIFICATION:
				{
					cleanNotification();
				}
				break;
			}
		}
	}
}
