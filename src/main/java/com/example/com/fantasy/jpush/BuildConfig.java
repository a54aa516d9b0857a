package com.example.com.fantasy.jpush;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
