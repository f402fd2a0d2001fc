package com.mitalor.qing.app;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
