/*
 * Supplies the strings the request code needs. Request keys, paths and the host come from byte
 * arrays in ConfigKeys, which are turned into text and passed through decodeString. Ad identifiers
 * are read through AppUtils.getPrefString under fixed key names, with an empty-string default. One
 * getter takes its bytes from AppShareUtils instead of ConfigKeys. The class has no fields, so
 * every call repeats the conversion and any instance behaves like any other; RequestBuilder
 * creates a new one for each use.
 */
package com.elrovik.photoeditor.api;

import android.content.Context;

import com.elrovik.photoeditor.utils.AppShareUtils;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;

public class AppConfig {

    /**
     * Shifts every character down by the constant 4, so a character with code 104 becomes 100, and
     * the output always has the input's length. A null argument throws inside the try; the
     * exception is logged and an empty string is returned instead of propagating.
     */
    private String decodeString(final String encodedString) {
        try {
            final char shift = 4; // key
            final char[] x = new char[encodedString.length()];
            for (int i = 0; i < encodedString.length(); i++) {
                x[i] = (char) (encodedString.charAt(i) - shift);
            }
            return String.valueOf(x);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    String getJsonFormat() {
        // Each getter first builds a String from the bytes using the platform default charset, so
        // the shift is applied to decoded characters, not to raw byte values.
        return decodeString(new String(ConfigKeys.jsonFormat));
    }

    String getDeviceIdKey() {
        return decodeString(new String(ConfigKeys.deviceIdKey));
    }

    String getOsVersionKey() {
        return decodeString(new String(ConfigKeys.osVersionKey));
    }

    String getFcmTokenKey() {
        return decodeString(new String(ConfigKeys.fcmTokenKey));
    }

    String getAppNameKey() {
        return decodeString(new String(ConfigKeys.appNameKey));
    }

    String getVersionCodeKey() {
        return decodeString(new String(ConfigKeys.versionCodeKey));
    }

    String getInstallerKey() {
        return decodeString(new String(ConfigKeys.installerKey));
    }

    String getPagePath() {
        return decodeString(new String(ConfigKeys.pagePath));
    }

    String getDetailPath() {
        return decodeString(new String(ConfigKeys.detailPath));
    }

    String getImageBasePath() {
        return decodeString(new String(ConfigKeys.imageBasePath));
    }

    String getCategoryListPath() {
        return decodeString(new String(ConfigKeys.categoryListPath));
    }

    String getHostUrl() {
        return decodeString(new String(ConfigKeys.hostUrl));
    }

    public String getAppPackageKey() {
        return decodeString(new String(ConfigKeys.appPackageKey));
    }

    public String getAdsKey() {
        return decodeString(new String(ConfigKeys.adsKey));
    }

    public String getRequestIdKey() {
        return decodeString(new String(ConfigKeys.requestIdKey));
    }

    public String getUserIdKey() {
        return decodeString(new String(ConfigKeys.userIdKey));
    }

    public String getTokenKey() {
        return decodeString(new String(ConfigKeys.tokenKey));
    }

    public String getSearchPath() {
        // Unlike every other decoded getter, this one reads AppShareUtils.encodedBytes, so changes
        // in ConfigKeys never affect the search path.
        return decodeString(new String(AppShareUtils.encodedBytes));
    }

    String getItemIdKey() {
        return decodeString(new String(ConfigKeys.itemIdKey));
    }

    String getCategoryIdKey() {
        return decodeString(new String(ConfigKeys.categoryIdKey));
    }

    String getTypeKey() {
        return decodeString(new String(ConfigKeys.typeKey));
    }

    String getLimitKey() {
        return decodeString(new String(ConfigKeys.limitKey));
    }

    String getPageNumberKey() {
        return decodeString(new String(ConfigKeys.pageNumberKey));
    }

    String getFormatKey() {
        return decodeString(new String(ConfigKeys.formatKey));
    }

    String getImageIdsKey() {
        return decodeString(new String(ConfigKeys.imageIdsKey));
    }

    String getTypeValue() {
        return decodeString(new String(ConfigKeys.typeValue));
    }

    public String getFacebookInterstitialId(final Context context) {
        // Ad identifiers are not shifted. They come straight from AppUtils.getPrefString with an
        // empty string passed as the default, so callers must cope with an empty identifier.
        return AppUtils.getPrefString(context, "facebook_interstitial_id", "");
    }

    public String getFacebookNativeBannerId(final Context context) {
        return AppUtils.getPrefString(context, "facebook_native_banner_id", "");
    }

    public String getFacebookNativeId(final Context context) {
        return AppUtils.getPrefString(context, "facebook_native_id", "");
    }

    public String getGoogleBannerId(final Context context) {
        return AppUtils.getPrefString(context, "google_banner_id", "");
    }

    public String getGoogleInterstitialId(final Context context) {
        return AppUtils.getPrefString(context, "google_interstitial_id", "");
    }

    public String getGoogleNativeAdvanceId(final Context context) {
        return AppUtils.getPrefString(context, "google_native_advance_id", "");
    }

    public String getGoogleNativeBannerId(final Context context) {
        return AppUtils.getPrefString(context, "google_native_banner_id", "");
    }

    public String getGoogleRewardVideoId(final Context context) {
        return AppUtils.getPrefString(context, "google_reward_video_id", "");
    }

    String getVersionKey() {
        return decodeString(new String(ConfigKeys.versionKey));
    }

    public String getFacebookBannerId(final Context context) {
        return AppUtils.getPrefString(context, "facebook_banner_id", "");
    }
}
