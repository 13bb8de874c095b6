package com.elrovik.photoeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;

import com.android.objects.ImageData;
import com.elrovik.photoeditor.MyApplication;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers: preferences, device and app facts, dates, random numbers, and the folder where
 * saved pictures live.
 */
@SuppressWarnings("deprecation")
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * Folder of the saved pictures, inside the app's own Pictures folder.
     */
    private static final String DOWNLOAD_FOLDER = "Sample Studio";

    /**
     * Saved pictures are named "Beauty Models_<id>_<name>.jpg".
     */
    private static final String FILE_PREFIX = "Beauty Models_";

    /**
     * Every helper uses the default preferences file, so keys from all classes share one
     * namespace; reading a key with another type than it was stored with throws
     * ClassCastException.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk later, so a get right after sees the new
        // value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void setPrefLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // versionCode is deprecated on newer platforms, hence the class-wide warning
            // suppression; 0 is returned when the lookup fails.
            return packageInfo.versionCode;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return 0;
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    /**
     * NameNotFoundException is the expected answer for an absent package; any other failure also
     * counts as not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * The time in millis written in the given pattern, for example "dd-MM-yyyy".
     */
    public static String formatDate(long millis, String pattern) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; the default time
        // zone applies, so the same millis can fall on different days on different devices.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The same date written in another pattern. A date that does not parse comes back as it was.
     */
    public static String reformatDate(String date, String fromPattern, String toPattern) {
        try {
            // Parsing is lenient and reads only the start of the text, so out-of-range fields roll
            // over and trailing text is ignored; only text whose start does not fit comes back
            // unchanged.
            Date parsed = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date);
            if (parsed != null) {
                return new SimpleDateFormat(toPattern, Locale.getDefault()).format(parsed);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return date;
    }

    /**
     * Whole days from the first to the second "yyyy-MM-dd" date (negative when the second is
     * earlier); 0 when either does not parse.
     */
    public static int daysBetween(String startDate, String endDate) {
        try {
            // Locale.US keeps the reading of digits independent of the device language.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date start = format.parse(startDate);
            Date end = format.parse(endDate);
            // For example, 30 days with a daylight-saving hour removed is about 29.96 days, which
            // rounds to 30 where a cast alone would give 29.
            if (start != null && end != null) {
                // Rounded, so a daylight-saving hour between the dates does not lose a day.
                return (int) Math.round((end.getTime() - start.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return 0;
    }

    /**
     * The second number minus the first, both given as text; 0 when either does not parse.
     */
    public static long differenceOfLongs(String first, String second) {
        try {
            // Spaces are trimmed, so " 5" and "12 " give 7; the subtraction is unchecked and wraps
            // near the long limits.
            return Long.parseLong(second.trim()) - Long.parseLong(first.trim());
        } catch (Exception e) {
            Logger.logException(e);
        }
        return 0;
    }

    /**
     * A random number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        // An empty or reversed range returns min instead of throwing as nextInt would.
        if (max <= min) {
            return min;
        }
        // The upper bound of nextInt is exclusive, hence max + 1; randomInt(1, 3) can return 1, 2
        // or 3.
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    /**
     * A random number from min to max, both included.
     */
    public static long randomLong(long min, long max) {
        if (max <= min) {
            return min;
        }
        return ThreadLocalRandom.current().nextLong(min, max + 1);
    }

    /**
     * The strings joined with commas.
     */
    public static String joinStrings(List<String> list) {
        StringBuilder builder = new StringBuilder();
        // A null or empty list gives an empty string; null items are written as "null".
        if (list != null) {
            for (String item : list) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(item);
            }
        }
        return builder.toString();
    }

    /**
     * The ids of the images joined with commas.
     */
    public static String joinImageIds(List<ImageData> images) {
        StringBuilder builder = new StringBuilder();
        if (images != null) {
            for (ImageData image : images) {
                // Null entries are skipped before the separator is added, so no empty slots appear
                // between commas.
                if (image != null) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(image.id);
                }
            }
        }
        return builder.toString();
    }

    /**
     * The simple class name of the screen, the form the server's screen lists use.
     */
    public static String getContextName(Context context) {
        return context.getClass().getSimpleName();
    }

    /**
     * Sends the app's user agent, stored by MyApplication under "USER_AGENT".
     */
    public static void setupHttpClient(Context context, AsyncHttpClient client) {
        try {
            String userAgent = getPrefString(context, "USER_AGENT", "");
            if (userAgent != null && userAgent.length() != 0) {
                client.setUserAgent(userAgent);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The time in millis that many days from now.
     */
    public static long getNextAlarmTime(int days) {
        // A day is 86,400,000 ms, so 2 adds 172,800,000; negative days give a past time.
        return System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days);
    }

    /**
     * Stores whether local notifications are sent ("send_push", read by the alarm and the push
     * services).
     */
    public static void setNotificationFlag(boolean flag, Context context) {
        setPrefBoolean(context, "send_push", flag);
    }

    /**
     * The text with its HTML markup rendered, as plain text.
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        // FROM_HTML_MODE_LEGACY matches the one-argument form, which is deprecated from N on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(text).toString();
        }
    }

    /**
     * No font of its own is shipped, so titles use the platform default.
     */
    public static Typeface loadFontTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    /**
     * The folder of the saved pictures; with create, it is made when missing.
     */
    public static String getDownloadDir(Context context, boolean create) {
        try {
            // App-specific storage: removed with the app and needing no storage permission from
            // API 19 on.
            File downloadDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    DOWNLOAD_FOLDER);
            if (create && !downloadDir.exists()) {
                // The result is only logged; a folder that could not be made shows up later as a
                // failed write.
                boolean created = downloadDir.mkdirs();
                Logger.logWarning(TAG, "getDownloadDir mkdirs:" + created + ">>" + downloadDir.getAbsolutePath());
            }
            return downloadDir.getAbsolutePath();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    /**
     * Where the picture is saved: "Beauty Models_<id>_<name>.jpg" in the download folder.
     */
    public static String getImagePath(Context context, ImageData photo) {
        // Never creates the folder, so isDownloaded can call it without side effects.
        return getDownloadDir(context, false) + File.separator + FILE_PREFIX + photo.id + "_" + photo.name + ".jpg";
    }

    /**
     * Saves the bitmap as name.format ("jpg" or "png") in the download folder; the saved path, or
     * null when saving failed.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name, int quality, String format) {
        if (bitmap == null) {
            return null;
        }
        try {
            String dir = getDownloadDir(context, true);
            if (dir == null || dir.length() == 0) {
                return null;
            }
            // Any format other than "png", in any case, is written as JPEG, while the extension
            // keeps format as given.
            Bitmap.CompressFormat compressFormat = "png".equalsIgnoreCase(format)
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            File file = new File(dir, name + "." + format);
            boolean saved;
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality runs 0 to 100 and is ignored for PNG; a file of the same name is
                // overwritten.
                saved = bitmap.compress(compressFormat, quality, out);
                out.flush();
            }
            // The stream is already closed here, so a failed file can be deleted.
            if (saved) {
                return file.getAbsolutePath();
            }
            // A half-written file is not left behind
            boolean deleted = file.delete();
            Logger.logWarning(TAG, "saveBitmap failed, deleted:" + deleted);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    public static boolean isDownloaded(Context context, ImageData photo) {
        try {
            return new File(getImagePath(context, photo)).exists();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * The paths of the saved pictures, newest first.
     */
    public static ArrayList<String> listSavedPictures(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            // A missing folder makes listFiles return null, giving an empty list.
            File[] files = new File(getDownloadDir(context, false)).listFiles();
            if (files != null) {
                List<File> pictures = new ArrayList<>(Arrays.asList(files));
                Collections.sort(pictures, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : pictures) {
                    // Subfolders and hidden names starting with a dot are left out.
                    if (file.isFile() && !file.getName().startsWith(".")) {
                        paths.add(file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return paths;
    }

    public static boolean fileExists(String path) {
        return path != null && path.length() != 0 && new File(path).exists();
    }

    /**
     * Deletes the file and its media store entry.
     */
    public static void deleteFile(Context context, File file) {
        try {
            // The media store entry is removed even when the file delete fails; the cast requires
            // the application context to be a MyApplication.
            boolean deleted = file.delete();
            Logger.logWarning(TAG, "deleteFile " + file.getAbsolutePath() + " deleted:" + deleted);
            ((MyApplication) context.getApplicationContext()).deleteGalleryFile(file);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
