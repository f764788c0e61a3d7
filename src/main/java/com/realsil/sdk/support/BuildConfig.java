package com.realsil.sdk.support;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.realsil.sdk.support";
    /**
     * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
     */
    @Deprecated
    public static final String APPLICATION_ID = "com.realsil.sdk.support";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 90;
    public static final String VERSION_NAME = "1.2.8";
    // Fields from build type: release
    public static final String SDK_BUILD_TIME = "2019-11-06 14:48:45";
    public static final String SDK_BUILD_HOST = "build-host.example";
    public static final String SDK_BUILD_OS = "Mac OS X";
    public static final String GROUP_ID = "com.realsil.sdk";
    public static final String ARTIFACT_ID = "rtk-support";
    public static final String SDK_ARCHIVE_NAME = "rtk-support";
}
