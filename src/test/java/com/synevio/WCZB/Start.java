package com.synevio.WCZB;

import com.util.jni.JniLanguageDock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the game under Robolectric as the host would, with the
 * server stand-in running, then signs in as the native game does first; what the native game
 * receives is printed by the libCrossPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		GameHarness game = new GameHarness("", System.getProperty("standin.account", ""));
		JniLanguageDock.loginPlatform();
		game.await("onLoginPlatform");
	}
}
