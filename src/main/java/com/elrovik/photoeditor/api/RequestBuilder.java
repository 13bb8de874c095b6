/*
 * Builds endpoint URLs and loopj RequestParams for server calls, using strings that AppConfig
 * decodes on every call. The URL getters join the host with a path. The param builders pair
 * AppConfig keys with device details, paging values or the ids of images the application already
 * holds. Every method is static and makes its own AppConfig, so nothing is cached between calls.
 */
package com.elrovik.photoeditor.api;

import android.content.Context;
import android.os.Build;

import com.android.objects.ImageData;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.loopj.android.http.RequestParams;
import com.elrovik.photoeditor.MyApplication;
import com.elrovik.photoeditor.utils.AppConstants;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;

import java.util.ArrayList;

public class RequestBuilder {
    /**
     * Produces the same string as getImageBaseUrl: the host followed by the image base path.
     */
    private static String getHostBaseUrl() {
        final AppConfig appConfig = new AppConfig();
        return appConfig.getHostUrl() + appConfig.getImageBasePath();
    }

    private static String getImageBaseUrl() {
        final AppConfig appConfig = new AppConfig();
        return appConfig.getHostUrl() + appConfig.getImageBasePath();
    }

    public static String getCategoryUrl() {
        final AppConfig appConfig = new AppConfig();
        return appConfig.getHostUrl() + appConfig.getCategoryListPath();
    }

    public static String getDetailUrl() {
        final AppConfig appConfig = new AppConfig();
        return appConfig.getHostUrl() + appConfig.getDetailPath();
    }

    public static String getPageUrl() {
        final AppConfig appConfig = new AppConfig();
        return appConfig.getHostUrl() + appConfig.getPagePath();
    }

    public static RequestParams buildDeviceParams(final Context context) {
        final AppConfig appConfig = new AppConfig();
        String appName = "";
        try {
            // On success the value looks like "Editor(com.example.app)": the app name with the
            // package in parentheses. If this throws, appName stays empty and the params are still
            // built with that empty value.
            appName = context.getString(R.string.app_name) + "(" + context.getPackageName() + ")";
        } catch (Exception e) {
            Logger.logException(e);
        }

        final RequestParams requestParams = new RequestParams();
        // The version "112" and the installer text are fixed literals, not read from the device.
        requestParams.put(appConfig.getVersionKey(), "112");
        requestParams.put(appConfig.getAppNameKey(), appName);
        requestParams.put(appConfig.getVersionCodeKey(), AppUtils.getVersionCode(context));
        requestParams.put(appConfig.getOsVersionKey(), String.valueOf(Build.VERSION.SDK_INT));
        requestParams.put(appConfig.getInstallerKey(), "Google Play Store");
        requestParams.put(appConfig.getDeviceIdKey(), AppUtils.getDeviceId(context));
        // Concatenating with "" means a null preference value becomes the four-character text
        // "null".
        requestParams.put(appConfig.getFcmTokenKey(), "" + AppUtils.getPrefString(context, AppConstants.fcmTokenKey, ""));
        return requestParams;
    }

    public static String getImageUrl(final ImageData imageData) {
        // Width and height are joined with no separator, so a 720 by 1280 image gives
        // ".../7201280/name/hash.jpg". Only spaces are escaped (to %20); other characters pass
        // through as they are.
        return (getImageBaseUrl() + "/" + imageData.width + "" + imageData.height + "/" + imageData.name + "/" + imageData.hash + ".jpg").replace(" ", "%20");
    }

    public static RequestParams buildCategoryParams(final Context context, final String categoryId, final String pageNumber) {
        final AppConfig appConfig = new AppConfig();

        String joinedImageIdString = "";

        try {
            final ArrayList<ImageData> imageDataArrayList = new ArrayList<>();
            // The cast requires the application context to be MyApplication. If it is not, or
            // getImages throws, the exception is logged and the image ids are sent as an empty
            // string.
            final MyApplication myApplication = (MyApplication) context.getApplicationContext();
            imageDataArrayList.addAll(myApplication.getImages());
            joinedImageIdString = AppUtils.joinImageIds(imageDataArrayList);
        } catch (Exception e) {
            Logger.logException(e);
        }

        final RequestParams requestParams = new RequestParams();

        requestParams.put(appConfig.getCategoryIdKey(), categoryId);
        requestParams.put(appConfig.getTypeKey(), appConfig.getTypeValue());
        // The page size is fixed at 20. pageNumber is concatenated as given, so a null becomes the
        // text "null".
        requestParams.put(appConfig.getLimitKey(), "20");
        requestParams.put(appConfig.getPageNumberKey(), "" + pageNumber);
        requestParams.put(appConfig.getFormatKey(), appConfig.getJsonFormat());
        requestParams.put(appConfig.getImageIdsKey(), "" + joinedImageIdString);

        return requestParams;
    }

    public static String getHostImageUrl(final ImageData imageData) {
        return (getHostBaseUrl() + "/" + imageData.width + "" + imageData.height + "/" + imageData.name + "/" + imageData.hash + ".jpg").replace(" ", "%20");
    }

    public static RequestParams buildSearchParams(final String itemId) {
        final AppConfig appConfig = new AppConfig();
        final RequestParams requestParams = new RequestParams();

        requestParams.put(appConfig.getItemIdKey(), itemId);
        // Both limit and page are -1 here, unlike the category request, which uses 20 and a
        // caller-supplied page.
        requestParams.put(appConfig.getLimitKey(), "-1");
        requestParams.put(appConfig.getPageNumberKey(), "-1");
        requestParams.put(appConfig.getFormatKey(), appConfig.getJsonFormat());

        return requestParams;
    }
}
