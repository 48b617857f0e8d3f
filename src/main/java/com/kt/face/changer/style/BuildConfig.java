package com.kt.face.changer.style;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
