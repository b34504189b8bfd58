package com.synevio.WCZB.baidu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
