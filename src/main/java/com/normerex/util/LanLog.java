/*
 * Wraps android.util.Log so each of the five levels writes only when LanPlatform.isDebug is true.
 * The flag is read on every call, so a change takes effect from the next message; while it is
 * false, all output is dropped.
 */
package com.normerex.util;

import android.util.Log;

import com.normerex.platform.LanPlatform;

/**
 * @package com.normerex.util
 */
public class LanLog {
    public static void v(String tag, String msg) {
        if (LanPlatform.isDebug) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LanPlatform.isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LanPlatform.isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LanPlatform.isDebug) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LanPlatform.isDebug) {
            Log.e(tag, msg);
        }
    }
}
