/*
 * Sets up process-wide services when the app starts, and holds a shared image list and media-store
 * helpers for the rest of the program. onCreate initializes Firebase, stores a user-agent string,
 * then configures the universal image loader. In the Audience Network ad process it stops there;
 * otherwise it runs ContextInitializer, clears ad test devices and, when the debug flag is set,
 * turns on StrictMode logging. The image list is filled in place by setImages and handed out by
 * reference through getImages. scanGalleryFile and deleteGalleryFile each pass one file path to
 * the media scanner and do their work in its asynchronous callback.
 */
package com.elrovik.photoeditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.objects.ImageData;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BuildConfig;
import com.google.firebase.FirebaseApp;
import com.elrovik.photoeditor.utils.Logger;
import com.elrovik.photoeditor.utils.AppUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;

public class MyApplication extends MultiDexApplication {

    /**
     * Tag for every log call in this class, including those inside the scanner callbacks.
     */
    private String logTag = MyApplication.class.getSimpleName();

    /**
     * setImages clears and refills this same list rather than replacing it, so a reference from
     * getImages keeps seeing the current contents.
     */
    private ArrayList<ImageData> images = new ArrayList<ImageData>();


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must come after super.attachBaseContext, because it needs the base
        // context. It must also come before any class in a secondary dex file is loaded.
        MultiDex.install(this);
    }

    /**
     * Builds default display options and a loader configuration, then initializes the ImageLoader
     * singleton. Any exception is logged and swallowed, so a failure here does not abort onCreate.
     */
    public void initImageLoader() {
        try {

            // A hidden ".cache" folder inside the app-specific external Pictures directory.
            File cacheDir = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), ".cache");
            if (!cacheDir.exists()) {
                // The mkdirs result is only logged; the exists() check below decides which
                // configuration is built.
                boolean status = cacheDir.mkdirs();
                Logger.logWarning("cacheDir", "success::" + status + ">>" + cacheDir.getAbsolutePath() + "<< is success");
            }

            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            // These options become the defaults for display calls that pass no options of their
            // own.
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            // considerExifParams applies the EXIF orientation when decoding, and ARGB_8888 spends
            // 4 bytes per pixel.
            builder.considerExifParams(true);
            builder.bitmapConfig(Bitmap.Config.ARGB_8888);
            builder.imageScaleType(ImageScaleType.EXACTLY);
            DisplayImageOptions defaultOptions = builder.build();

            ImageLoaderConfiguration config = null;
            // Existence is checked again after the mkdirs attempt. If the folder is still missing,
            // no diskCache is set and the library falls back to its own default disk cache.
            if (!cacheDir.exists()) {
                ImageLoaderConfiguration.Builder localBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
                localBuilder.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY);
                // Keeps only one decoded size per image URI in the memory cache.
                localBuilder.denyCacheImageMultipleSizesInMemory();
                // Cache files are named by the MD5 hash of the image URI.
                localBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
                localBuilder.defaultDisplayImageOptions(defaultOptions);
                config = localBuilder.build();
            } else {
                // Use the cache directory only when it exists
                ImageLoaderConfiguration.Builder localBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
                localBuilder.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY);
                localBuilder.denyCacheImageMultipleSizesInMemory();
                localBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
                // UnlimitedDiskCache has no size cap, so cached files in cacheDir keep
                // accumulating.
                localBuilder.diskCache(new UnlimitedDiskCache(cacheDir));
                localBuilder.defaultDisplayImageOptions(defaultOptions);
                config = localBuilder.build();
            }

            // init must run before any ImageLoader display or load call elsewhere in the program.
            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(getApplicationContext());

        try {
            // For example, version code 12 and version name "1.2" give "(12;1.2)". That string is
            // appended straight to the system http.agent value and saved under USER_AGENT.
            String newUa = "(" + AppUtils.getVersionCode(getApplicationContext()) + ";" + AppUtils.getAppVersionName(getApplicationContext()) + ")";
            AppUtils.setPrefString(getApplicationContext(), "USER_AGENT", System.getProperty("http.agent") + newUa);

        } catch (Exception e) {
            Logger.logException(e);
        }

        initImageLoader();


        // Application.onCreate runs in every process of the app. In the ad process, everything
        // below is skipped, although Firebase and the image loader above have already been
        // initialized there.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            Logger.logWarning(logTag, "isInAdsProcess:true");
            return;
        } else {
            Logger.logWarning(logTag, "isInAdsProcess:false");
        }

        Logger.logWarning(logTag, "onCreate:Complete");

        // StartActivity also calls this, passing the activity instead of the application.
        ContextInitializer.initialize(this);


        AdSettings.clearTestDevices();


        // With penaltyLog only, thread and VM policy violations are written to the log and nothing
        // is killed.
        if (BuildConfig.DEBUG) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());

            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }

    }


    /**
     * Because clear runs before addAll, an exception from addAll (for example, a null argument)
     * leaves the list empty, and the exception is only logged.
     */
    public void setImages(ArrayList<ImageData> imgs) {
        try {
            this.images.clear();
            this.images.addAll(imgs);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Returns the live list, not a copy, so changes made by callers affect every other reader.
     */
    public ArrayList<ImageData> getImages() {
        return images;
    }


    /**
     * Passing null MIME types lets the scanner infer the type from the file extension. scanFile
     * returns at once, and the callback later runs on a scanner thread, where it only logs.
     */
    public void scanGalleryFile(final File videoFile) {
        try {
            String[] paths = new String[1];
            paths[0] = videoFile.getAbsolutePath();
            MediaScannerConnection.scanFile(getApplicationContext(), paths,
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Logger.logWarning(logTag, "Gallery Refreshed Successfully");
                            try {

                                if (uri != null)
                                    Logger.logWarning(logTag, "Gallery Refreshed uri:" + uri);

                                if (path != null)
                                    Logger.logWarning(logTag, "Gallery Refreshed path:" + path);

                            } catch (Exception e) {
                                Logger.logException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Scans the path so that the media store holds an entry for it, then deletes that entry
     * through the content URI returned to the callback.
     */
    public void deleteGalleryFile(final File videoFile) {
        try {
            String[] paths = new String[1];
            paths[0] = videoFile.getAbsolutePath();
            MediaScannerConnection.scanFile(getApplicationContext(), paths,
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Logger.logWarning(logTag, "Gallery Refreshed Successfully");
                            try {
                                if (path != null)
                                    Logger.logWarning(logTag, "Gallery Refreshed path:" + path);

                                // The URI is null when the scan yields no media-store entry; in
                                // that case nothing is deleted or broadcast.
                                if (uri != null) {
                                    Logger.logWarning(logTag, "Gallery Refreshed uri:" + uri);

                                    try {
                                        // Remove the scanned entry from the media store
                                        getApplicationContext().getContentResolver().delete(uri, null, null);

                                        // On KitKat and later, a scan-file broadcast is sent for
                                        // the URI; on older versions, a media-mounted broadcast is
                                        // sent instead. Each broadcast has its own try, so a
                                        // failure only prints a stack trace and skips Logger.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            try {
                                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                mediaScanIntent.setData(uri);
                                                getApplicationContext().sendBroadcast(mediaScanIntent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            try {
                                                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } catch (Exception e) {
                                        Logger.logException(e);
                                    }
                                }

                            } catch (Exception e) {
                                Logger.logException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
