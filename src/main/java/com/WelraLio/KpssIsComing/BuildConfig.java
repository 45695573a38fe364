package com.WelraLio.KpssIsComing;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
