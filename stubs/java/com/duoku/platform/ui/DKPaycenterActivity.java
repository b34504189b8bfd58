package com.duoku.platform.ui;

import android.app.Activity;

/** Stand-in for the Baidu Duoku SDK's pay page, not the real SDK: never started. */
public class DKPaycenterActivity extends Activity {
}
