package com.elrovik.photoeditor.utils;

/**
 * Preference keys, request codes and counts shared by the screens and helpers.
 */
public class AppConstants {

    /**
     * Preference key of the push registration token.
     */
    public static final String fcmTokenKey = "FCM_TOKEN";

    /**
     * Prefix of the once-per-version preference; the version code is appended to it.
     */
    public static final String updateVersionPrefix = "update_version_";

    // Request codes. Each one is distinct, and none is 108, 222 or 0x2660, which screens use
    // directly.
    public static final int REQUEST_DOWNLOADS = 102;
    public static final int REQUEST_DASHBOARD = 103;
    public static final int PERMISSION_REQUEST_DASHBOARD = 104;
    public static final int PERMISSION_REQUEST_DOWNLOADS = 105;
    /**
     * Also passed when the permission dialog opens the app's settings page.
     */
    public static final int settingsRequestCode = 106;
    public static final int REQUEST_CODE_CATEGORY = 107;
    /**
     * The numbering skips 108, the update dialog's browser launch code.
     */
    public static final int REQUEST_DASH = 109;

    /**
     * Number of native ads requested for a category list.
     */
    public static final int NATIVE_AD_COUNT = 3;
}
