package com.elrovik.photoeditor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Account details the server supplies (kept in preferences by AdManager) and the intents that
 * open the store, another app, or a share sheet.
 */
public class AppShareUtils {

    /**
     * Hidden string, kept empty like the keys in api/ConfigKeys.
     */
    public static byte[] encodedBytes = new byte[]{};

    /**
     * Each getter returns an empty string until the server has supplied the value.
     */
    public static String getAccountName(Context context) {
        return AppUtils.getPrefString(context, "account_name", "");
    }

    public static String getAccountEmail(Context context) {
        return AppUtils.getPrefString(context, "account_email", "");
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return AppUtils.getPrefString(context, "account_privacy_policy", "");
    }

    public static String getCategoryId(Context context) {
        return AppUtils.getPrefString(context, "category_id", "");
    }

    /**
     * Opens the store listing of the package, in the store app when there is one, else in the
     * browser.
     */
    public static void openPlayStoreListing(Context context, String packageName) {
        // The market: scheme is handled only by a store app; without one,
        // ActivityNotFoundException leads to the web address instead.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Does nothing when the package is missing or has no launcher entry; failures are logged, not
     * thrown.
     */
    public static void openApp(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Opens the developer's page: the account link the server supplies ("account_short_url"),
     * else a store search for the account's apps.
     */
    public static void openDeveloperPage(Activity activity) {
        String accountUrl = AppUtils.getPrefString(activity, "account_short_url", "");
        // A null or empty link falls back to the store search.
        if (accountUrl != null && accountUrl.length() != 0) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(accountUrl)));
        } else {
            // Encoded so spaces and symbols in the name stay part of the query.
            String accountName = Uri.encode(getAccountName(activity));
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:" + accountName)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/search?q=pub:" + accountName)));
            }
        }
    }

    /**
     * Shares the app's store link as text, through the system chooser.
     */
    public static void shareApp(Activity activity) {
        // The launcher label serves as subject, first line of the text and chooser title.
        String appName = String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, appName + "\n"
                + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser appears every time, even when the user has set a default share target.
        activity.startActivity(Intent.createChooser(shareIntent, appName));
    }
}
