package com.melrefen.dovehome;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
