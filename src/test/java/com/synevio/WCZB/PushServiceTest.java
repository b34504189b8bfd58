/*
 * Checks PushService's local notifications as the native game drives them. JniLanguageDock calls
 * become messages through a Messenger on the service's binder, and the service handles them only
 * when the main looper runs. checkOnceNotification then shows the entries that are due: a
 * registration with delay 0 shows at once, a later one stays pending, and id 0 is not kept.
 * Cleaning must wait for the lock that the Timer thread holds.
 */
package com.synevio.WCZB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Messenger;

import com.util.jni.JniLanguageDock;

import java.util.List;
import java.util.concurrent.locks.Lock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Local notifications sent from the native game through the bound Messenger. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	private ServiceController<PushService> controller;
	private PushService service;
	private NotificationManager manager;

	@Before
	public void setUp() {
		// The service is created and started; the Messenger wraps the service's own binder, so
		// JniLanguageDock's messages reach its handler.
		controller = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		service = controller.get();
		JniLanguageDock.setPushServiceHandler(new Messenger(service.onBind(new Intent())));
		manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		// The handler set through JniLanguageDock outlives the test, so it is cleared before the
		// service is destroyed and later tests do not message a destroyed service.
		JniLanguageDock.setPushServiceHandler(null);
		controller.destroy();
	}

	@Test
	public void dueNotificationShowsTitleAndText() {
		JniLanguageDock.registerNotification(7, "Energy", "Your energy is full", 0);
		JniLanguageDock.registerNotification(8, "Later", "Not yet", 30);
		// Messages are handled only once the main looper runs. Only the entry with delay 0 is due,
		// so exactly one notification shows.
		shadowOf(Looper.getMainLooper()).idle();
		service.checkOnceNotification();

		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Energy", shadowOf(shown.get(0)).getContentTitle());
		assertEquals("Your energy is full", shadowOf(shown.get(0)).getContentText());
	}

	@Test
	public void cancelRemovesThatKeyAndCleanRemovesAll() {
		JniLanguageDock.registerNotification(7, "A", "a", 0);
		JniLanguageDock.registerNotification(9, "B", "b", 0);
		// Id 0 is not kept, so three registrations show two notifications.
		JniLanguageDock.registerNotification(0, "Dropped", "id 0", 0);
		shadowOf(Looper.getMainLooper()).idle();
		service.checkOnceNotification();
		assertEquals(2, shadowOf(manager).size());

		JniLanguageDock.cancelNotification(7);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(manager).size());
		assertEquals("B", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());

		JniLanguageDock.registerNotification(7, "A", "a", 30);
		// Clean drops the pending id 7 with delay 30 as well as the shown B, so the check finds
		// nothing to show.
		JniLanguageDock.cleanNotification();
		shadowOf(Looper.getMainLooper()).idle();
		service.checkOnceNotification();
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void cleanWaitsForTheTimerThreadsCheck() throws Exception {
		JniLanguageDock.registerNotification(7, "A", "a", 30);
		shadowOf(Looper.getMainLooper()).idle();
		// The Timer thread holds the lock while it walks the pending entries.
		Lock lock = (Lock) GameHarness.field(service, "m_lock").get(service);
		// While the test holds the lock, cleanNotification must block: its thread is still alive
		// after 300 ms, and it ends only once the lock is released.
		lock.lock();
		Thread clean = new Thread(service::cleanNotification);
		clean.start();
		clean.join(300);
		assertTrue(clean.isAlive());
		lock.unlock();
		clean.join();
	}
}
