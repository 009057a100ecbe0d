package com.alritro.zbk;

/**
 * Push message permission name, scoped under the application id com.alritro.zbk.
 */
public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.alritro.zbk.permission.JPUSH_MESSAGE";
    }
}
