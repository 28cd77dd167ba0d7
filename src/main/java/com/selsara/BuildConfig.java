package com.selsara;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
