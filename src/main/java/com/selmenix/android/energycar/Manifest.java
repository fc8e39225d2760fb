/*
 * Holds two permission name strings as constants in a nested permission class, for code to
 * reference.
 */
package com.selmenix.android.energycar;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public final static class permission {
        public static final String JPUSH_MESSAGE = "com.selmenix.android.autocar.permission.JPUSH_MESSAGE";
        public static final String SENDMAIL = "oem.permission.SENDMAIL";
    }
}
