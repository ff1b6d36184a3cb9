/*
 * Declares the custom permission name string for this application's C2D_MESSAGE permission.
 */
package com.welvatec.mobile.hotel.negotiator;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.welvatec.mobile.hotel.negotiator.permission.C2D_MESSAGE";
    }
}
