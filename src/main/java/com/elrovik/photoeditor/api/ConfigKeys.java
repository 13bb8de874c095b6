/*
 * Holds the byte arrays that AppConfig reads, one for each request key, path, fixed value and the
 * host. AppConfig converts each array to text and subtracts 4 from every character, so each entry
 * must already be stored shifted up by that same amount.
 */
package com.elrovik.photoeditor.api;

class ConfigKeys {
    /**
     * Fields without final can be reassigned by code in this package at run time; the matching
     * AppConfig getter uses the new array on its next call.
     */
    static byte[] hostUrl = new byte[]{};
    static byte[] detailPath = new byte[]{};
    static byte[] categoryListPath = new byte[]{};
    static byte[] imageBasePath = new byte[]{};

    static byte[] pagePath = new byte[]{};
    static byte[] appPackageKey = new byte[]{};
    static byte[] userIdKey = new byte[]{};
    static byte[] tokenKey = new byte[]{};
    static byte[] requestIdKey = new byte[]{};
    static byte[] adsKey = new byte[]{};

    static final byte[] categoryIdKey = new byte[]{};
    static final byte[] typeKey = new byte[]{};
    static final byte[] limitKey = new byte[]{};
    static final byte[] pageNumberKey = new byte[]{};
    static final byte[] formatKey = new byte[]{};
    static final byte[] imageIdsKey = new byte[]{};
    static final byte[] typeValue = new byte[]{};
    static final byte[] jsonFormat = new byte[]{};
    static final byte[] itemIdKey = new byte[]{};
    static final byte[] versionKey = new byte[]{};
    static final byte[] appNameKey = new byte[]{};
    static final byte[] versionCodeKey = new byte[]{};
    static final byte[] installerKey = new byte[]{};
    static byte[] deviceIdKey = new byte[]{};
    static final byte[] osVersionKey = new byte[]{};
    static final byte[] fcmTokenKey = new byte[]{};
}
