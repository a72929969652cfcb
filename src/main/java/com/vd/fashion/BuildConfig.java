package com.vd.fashion;

/**
 * Written by hand: Gradle would generate this class from the build's fields.
 */
public final class BuildConfig {
    public static final boolean SHOW_AD = true;
    // first database version whose table names the favorite column "favorite" (older ones: "aimer")
    public static final int OLD_VERSION_CODE = 3;
}
