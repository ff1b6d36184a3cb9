package com.welvatec.mobile.hotel.negotiator;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
