package com.zalralix.ble.fb.antiloss;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
