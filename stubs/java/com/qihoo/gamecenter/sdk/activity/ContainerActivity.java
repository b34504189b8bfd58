package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/**
 * Stand-in for the Qihoo 360 game SDK's screen host (not the real SDK). Intents name it; the
 * Matrix stand-in answers them without opening it, so nothing is drawn.
 */
public class ContainerActivity extends Activity {
}
