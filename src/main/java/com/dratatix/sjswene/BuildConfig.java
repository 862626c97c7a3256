package com.dratatix.sjswene;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dratatix.sjswene";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 175;
    public static final String VERSION_NAME = "2.7.3";
}
