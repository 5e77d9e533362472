package com.symevia.santabanta;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
