package com.elrovik.photoeditor;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.utils.DialogHelper;
import com.elrovik.photoeditor.api.AppConfig;
import com.elrovik.photoeditor.utils.AdManager;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

/**
 * Base of the app's screens: the shared handler and dialogs, event logging, the storage
 * permissions, sharing a saved picture, and the screen's interstitial ad with the pacing rules
 * that AdManager keeps in preferences.
 */
public class LocalBaseActivity extends AppCompatActivity {

    private String logTag = LocalBaseActivity.class.getSimpleName();

    /**
     * The storage permissions the pictures need; both must be held.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created while the activity is constructed on the main thread, so posted work runs there.
     */
    public Handler handler = new Handler();
    public DialogHelper dialogHelper = new DialogHelper();
    /**
     * StartApp's back-press ad, shown by the screens that check for it in onBackPressed.
     */
    public StartAppAd startAppAd;

    /**
     * The activity getActivity hands out; null means this one.
     */
    private AppCompatActivity activity;

    // One interstitial per screen: Audience Network's when the facebook_ad flag is on, else
    // Google's. Each is created on its first load and kept for the life of the screen.
    private com.google.android.gms.ads.InterstitialAd googleInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * True from a load request until its loaded or failed callback; it keeps loadInterstitial from
     * starting a second load.
     */
    private boolean interstitialLoading = false;
    /**
     * Set by loadAds(true): the ad is shown as soon as it loads, if the direct-ad checks allow.
     */
    private boolean showWhenLoaded = false;
    /**
     * The action runAction held back while the ad is on screen; it runs when the ad closes.
     */
    private Runnable pendingAction;
    /**
     * Set in onDestroy; the ad callbacks check it and return without acting.
     */
    private boolean adsReleased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // On failure startAppAd stays null, so the screens that use it have to check for null.
            startAppAd = new StartAppAd(this);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public AppCompatActivity getActivity() {
        if (activity != null) {
            return activity;
        }
        return this;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * No analytics library is part of the app, so events go to the log.
     */
    public void logEvent(String name, String value) {
        Logger.logInfo(logTag, "event: " + name + " = " + value);
    }

    public void logAdEvent(String network, String event) {
        Logger.logInfo(logTag, "ad event: " + network + " - " + event);
    }

    public void onLevelAchieved(String screen) {
        Logger.logInfo(logTag, "level achieved: " + screen);
    }

    /**
     * True only when every storage permission is held.
     */
    public boolean hasPermissions() {
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the storage permissions; the answer comes to onRequestPermissionsResult with this
     * request code.
     */
    public void requestAppPermissions(int requestCode) {
        try {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, requestCode);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Shows the fragment, with these arguments, in the screen's container; with addToBackStack,
     * back returns to what was there before.
     */
    public void showFragment(Fragment fragment, Bundle args, String tag, boolean addToBackStack) {
        try {
            fragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, tag);
            if (addToBackStack) {
                // The tag also names the back stack entry.
                transaction.addToBackStack(tag);
            }
            // commit throws once the activity state is saved. That is caught and logged, and the
            // fragment is then not shown.
            transaction.commit();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Hands a saved picture on. The target "" opens the share chooser, "set_wallpaper" sets the
     * picture as wallpaper, and any other target is the package of the one app to share with
     * (callers check that it is installed). The file leaves the app as a content URI.
     */
    public void shareImage(Context context, String imagePath, String target) {
        try {
            if ("set_wallpaper".equals(target)) {
                // decodeFile gives null for a missing or unreadable image, which leads to the
                // toast instead.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null) {
                    // A failure to set the wallpaper is caught below and only logged.
                    WallpaperManager.getInstance(context).setBitmap(bitmap);
                } else {
                    dialogHelper.showToast(context, getString(R.string.msg_no_images_found));
                }
                // The wallpaper path never reaches the share intent.
                return;
            }

            File file = new File(imagePath);
            // The authority has to match a declared FileProvider whose paths cover this file.
            // Otherwise getUriForFile throws, which is only logged.
            Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", file);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this grant the receiving app cannot read the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // A null target is treated like "" and opens the chooser.
            if (target == null || target.length() == 0) {
                startActivity(Intent.createChooser(shareIntent, getString(R.string.label_share)));
            } else {
                shareIntent.setPackage(target);
                startActivity(shareIntent);
            }
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
            dialogHelper.showToast(context, getString(R.string.msg_install_application_first));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Resets the direct-ad counter once the app data is in place, so the count starts again.
     */
    public void afterAppDataLoaded() {
        AdManager.resetDirectAdCounter(this);
    }

    /**
     * Loads the screen's interstitial when the load interval and the screen list allow it. With
     * show true the ad is shown once loaded, if the direct-ad checks of runAction allow it.
     */
    public void loadAds(boolean show) {
        try {
            if (AdManager.canLoadAdImpressionsInterval(this)
                    && AdManager.canShowFacebookAd(this, "ad_display_interstitial_activity_data")) {
                // A loaded ad is never loaded again; it is only shown, and only when show is true.
                if (isInterstitialLoaded()) {
                    if (show && canShowInterstitial()) {
                        showInterstitialAd();
                    }
                } else {
                    // Each call overwrites the flag. If a load is already running,
                    // loadInterstitial returns early and this flag applies to that load.
                    showWhenLoaded = show;
                    loadInterstitial();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Counts the action, then either shows the loaded interstitial and runs the action when it
     * closes, or runs the action at once.
     *
     * @param action   - what the user asked for, usually opening a screen
     * @param position - the direct-ad position the action counts towards when the server sets
     *                 none (AdManager's default, 2)
     */
    public void runAction(Runnable action, int position) {
        try {
            // The counter grows with every action, whether or not an ad follows.
            AdManager.incrementDirectAdCounter(this);
            Logger.logInfo(logTag, "runAction position:" + position);

            if (canShowInterstitial() && isInterstitialLoaded()) {
                // The action is held before showing, so the close callback finds it.
                pendingAction = action;
                if (showInterstitialAd()) {
                    return;
                }
                // Nothing was shown, so the held action is dropped. It runs below now, and not
                // again on some later close.
                pendingAction = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
            // Cleared for the same reason, so the action cannot run twice.
            pendingAction = null;
        }
        // Reached whenever no ad was shown. The action therefore runs either here or when the ad
        // closes, unless the screen is destroyed first.
        action.run();
    }

    /**
     * The direct_add flag and AdManager's checks that an interstitial may be shown now.
     */
    private boolean canShowInterstitial() {
        // direct_add defaults to false, so no interstitial shows until that preference is saved as
        // true.
        return AppUtils.getPrefBoolean(this, "direct_add", false)
                && AdManager.canShowDirectAd(this)
                && AdManager.canAdImpressionsInterval(this)
                && AdManager.canAdRewardVideoImpressionsInterval(this);
    }

    private boolean isInterstitialLoaded() {
        return (facebookInterstitial != null && facebookInterstitial.isAdLoaded())
                || (googleInterstitial != null && googleInterstitial.isLoaded());
    }

    /**
     * Shows whichever interstitial is loaded; false when none is.
     */
    private boolean showInterstitialAd() {
        try {
            // Audience Network is tried first. Its show reports false when it cannot show.
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                return facebookInterstitial.show();
            } else if (googleInterstitial != null && googleInterstitial.isLoaded()) {
                googleInterstitial.show();
                // Google's show returns nothing, so a loaded ad counts as shown.
                return true;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    private void loadInterstitial() {
        if (interstitialLoading) {
            return;
        }
        AppConfig appConfig = new AppConfig();
        // facebook_ad defaults to false, which means Google's interstitial.
        if (AppUtils.getPrefBoolean(this, "facebook_ad", false)) {
            String placementId = appConfig.getFacebookInterstitialId(this);
            if (placementId == null || placementId.length() == 0) {
                Logger.logWarning(logTag, "no facebook interstitial id");
                // No load starts and interstitialLoading stays false, so a later call tries again.
                return;
            }
            // Created once and reused for the life of the screen. A placement id read on a later
            // load is not applied to it.
            if (facebookInterstitial == null) {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(this, placementId);
                facebookInterstitial.setAdListener(facebookListener);
            }
            interstitialLoading = true;
            // This counts load requests, not successful loads.
            AdManager.incrementInterstitialLoadCount(this);
            facebookInterstitial.loadAd();
        } else {
            String adUnitId = appConfig.getGoogleInterstitialId(this);
            if (adUnitId == null || adUnitId.length() == 0) {
                Logger.logWarning(logTag, "no google interstitial id");
                return;
            }
            if (googleInterstitial == null) {
                googleInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                googleInterstitial.setAdUnitId(adUnitId);
                googleInterstitial.setAdListener(googleListener);
            }
            interstitialLoading = true;
            AdManager.incrementInterstitialLoadCount(this);
            googleInterstitial.loadAd(getAdRequest());
        }
    }

    private void onInterstitialLoaded(String network) {
        // Cleared even after onDestroy, so the flag never stays stuck.
        interstitialLoading = false;
        if (adsReleased) {
            return;
        }
        logAdEvent(network, "INTERSTITIAL LOADED");
        // The show request is used once; the next load needs a new request.
        if (showWhenLoaded) {
            showWhenLoaded = false;
            // Checked again at load time, since the counters and intervals may have changed while
            // loading.
            if (canShowInterstitial()) {
                showInterstitialAd();
            }
        }
    }

    private void onInterstitialFailed(String network, String error) {
        interstitialLoading = false;
        // A failure drops the show request; the next loadAds starts a fresh load.
        showWhenLoaded = false;
        if (adsReleased) {
            return;
        }
        logAdEvent(network, "Interstitial " + error);
    }

    /**
     * After an ad closes the counter and the interval start again, the held action runs, and the
     * next ad is loaded when the interval allows it.
     */
    private void onInterstitialClosed(String network) {
        if (adsReleased) {
            return;
        }
        logAdEvent(network, "INTERSTITIAL CLOSED");
        try {
            AdManager.resetDirectAdCounter(this);
            // The close time is stored under previous_load_add_timemills.
            AppUtils.setPrefLong(this, "previous_load_add_timemills", System.currentTimeMillis());
            AdManager.setAdImpressionsInterval(this);
        } catch (Exception e) {
            Logger.logException(e);
        }

        // The field is read and cleared before running. An action that calls runAction again can
        // then hold a new action without having it wiped afterwards.
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.run();
        }
        // Preloads the next ad without showing it.
        loadAds(false);
    }

    private AdListener googleListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            onInterstitialLoaded("ADM");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            onInterstitialFailed("ADM", "" + errorCode);
        }

        @Override
        public void onAdOpened() {
            logAdEvent("ADM", "INTERSTITIAL IMPRESSION");
        }

        @Override
        public void onAdClosed() {
            onInterstitialClosed("ADM");
        }

        @Override
        public void onAdClicked() {
            logAdEvent("ADM", "INTERSTITIAL CLICKED");
        }
    };

    private InterstitialAdListener facebookListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            logAdEvent("FAN", "INTERSTITIAL IMPRESSION");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            onInterstitialClosed("FAN");
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // The Audience Network error details are not passed on, only "error".
            onInterstitialFailed("FAN", "error");
        }

        @Override
        public void onAdLoaded(Ad ad) {
            onInterstitialLoaded("FAN");
        }

        @Override
        public void onAdClicked(Ad ad) {
            logAdEvent("FAN", "INTERSTITIAL CLICKED");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

    @Override
    protected void onDestroy() {
        // Callbacks that arrive after this are ignored, and the held action is dropped.
        adsReleased = true;
        // Dropped so a held action never runs after destroy.
        pendingAction = null;
        try {
            if (facebookInterstitial != null) {
                facebookInterstitial.destroy();
                facebookInterstitial = null;
            }
            // Only the reference is dropped here.
            googleInterstitial = null;
        } catch (Exception e) {
            Logger.logException(e);
        }
        // The ads are released before the activity's own teardown.
        super.onDestroy();
    }
}
