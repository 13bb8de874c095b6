/*
 * Runs the app's start screen: it wires the menu buttons, a horizontal list of sponsored apps, an
 * optional rewarded-video button and a privacy-policy link, then decides whether to reuse cached
 * server data or refresh it. onCreate calls onAppDataLoaded at once when the cached response in
 * preferences is younger than the configured interval; otherwise it posts startupRunnable. That
 * runnable asks Firebase for an instance-ID token, after which fetchAppData posts device
 * parameters and UpdateResponseHandler receives the reply. A successful reply is stored under
 * last_responce_data, and onAppDataLoaded applies it: ad settings, sponsored apps, native ads, the
 * update dialog and the video button. Shared preferences carry state between these steps, while
 * handler, dialogHelper, loadAds and getAdRequest are used here but not declared in this class.
 */
package com.elrovik.photoeditor;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mdprogressview.LoadingDialog;
import com.android.objects.ResponseApp;
import com.android.objects.SponsoredAppData;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.elrovik.photoeditor.adapters.SponsoredAdAdapter;
import com.elrovik.photoeditor.api.AppConfig;
import com.elrovik.photoeditor.api.RequestBuilder;
import com.elrovik.photoeditor.database.DashDatabaseHelper;
import com.elrovik.photoeditor.utils.AdManager;
import com.elrovik.photoeditor.utils.AppConstants;
import com.elrovik.photoeditor.utils.AppShareUtils;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;
import com.elrovik.photoeditor.utils.TimedFlag;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"Convert2lambda", "TryWithIdenticalCatches", "JavaDoc", "deprecation", "unused"})
public class SplashActivity extends LocalBaseActivity {

    // Filled by initImageLoader and passed to the SponsoredAdAdapter constructor in onCreate, so
    // initImageLoader has to run before the adapter is built; if getInstance threw, the adapter
    // receives null.
    ImageLoader imageLoader;
    private SponsoredAdAdapter sponsoredAppAdapter;
    // At most one dialog built in this class is tracked at a time; dismissDialog closes it and
    // drops the reference before a new one is created.
    private AlertDialog alertDialog;
    private LoadingDialog progressView;
    // Kept so that fetchAppData can cancel the previous client's requests before it replaces the
    // client with a new one.
    private AsyncHttpClient httpClient;
    private String logTag = SplashActivity.class.getSimpleName();
    private RecyclerView moreAppsList;
    private ImageView startButton, myCreationButton, rateUsButton,
            shareAppButton, feedbackButton, moreAppsButton;
    private FrameLayout videoAdsLayout;
    // Null until loadRewardedVideoAd runs, and set back to null when a video is closed, so
    // isRewardedVideoReady and the lifecycle methods all check for null before using it.
    private RewardedVideoAd rewardedVideoAd;
    // Created during field initialisation with this activity as its context, before onCreate has
    // run; it is only loaded later, from onAppDataLoaded.
    private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            Logger.logWarning(logTag, "mNativeAdListener:" + ad.isReady());
            // The adapter is created in onCreate, so a batch of ads that arrives while the adapter
            // is still null is dropped instead of throwing.
            if (sponsoredAppAdapter != null) {
                sponsoredAppAdapter.setNativeAds(nativeAd.getNativeAds());
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }
    };
    // Dispatches by view identity, so each clickable view must be assigned to its field before
    // this listener is attached in onCreate; a click from any other view does nothing.
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == startButton) {
                openDashboard();
            } else if (v == myCreationButton) {
                openDownloads();
            } else if (v == rateUsButton) {
                rateUs();
            } else if (v == shareAppButton) {
                shareApp();
            } else if (v == feedbackButton) {
                sendFeedbackEmail();
            } else if (v == moreAppsButton) {
                openMoreApps();
            } else if (v == videoAdsLayout) {
                showRewardedVideoDialog();
            }
        }
    };
    // Posted from onCreate, from onActivityResult and from the token retry, and each of those
    // posts removes earlier pending copies first.
    Runnable startupRunnable = new Runnable() {
        @Override
        public void run() {

            // Removes queued copies of itself, so a post made while this run is executing cannot
            // trigger a second run straight afterwards.
            handler.removeCallbacks(startupRunnable);

            Logger.logWarning(logTag, "FCM PackageName: " + getPackageName()
                    + "\nToken : " + AppUtils.getPrefString(getActivity(),
                    AppConstants.fcmTokenKey, ""));

            // Online, the token request leads on to fetchAppData. Offline, the cached response is
            // reused, and only a first launch with nothing cached stops at the connection dialog.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                requestFcmToken();
            } else {
                if (AppUtils.getPrefString(getActivity(), "last_responce_data", "").length() != 0) {
                    onAppDataLoaded();
                } else {
                    dialogHelper.showSettingsDialog(getActivity(), getString(R.string.title_connection),
                            getString(R.string.msg_connection_not_available), true);
                }
            }
        }
    };
    // Passed to the adapter through setSponsoredApps; onAppDataLoaded clears and refills this same
    // list in place instead of assigning a new one.
    private ArrayList<SponsoredAppData> sponsoredApps = new ArrayList<>();


    // Both dismisses and cancels the tracked dialog, then drops the reference. If the dialog's
    // window is already gone, the exception is logged instead of being thrown.
    private void dismissDialog() {
        try {
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                alertDialog.cancel();
                alertDialog = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }



    @SuppressWarnings("deprecation")
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    // Becomes true after a token is saved, or after the single retry has been scheduled, so a
    // missing token causes at most one extra startupRunnable run per activity.
    boolean fcmTokenRequested = false;
    // Guards fetchAppData so the server is asked only once per activity, even though the token
    // callback can run twice because of the retry.
    boolean updateRequested = false;

    private void requestFcmToken() {

        FirebaseInstanceId.getInstance()
                .getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        if (task.getException() != null) {
                            task.getException().printStackTrace();
                        }
                        Logger.logWarning(logTag, "getInstanceId failed");
                    } else if (task.getResult() != null) {
                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        // An empty token is not stored, which leaves fcmTokenRequested false so
                        // the retry branch below runs.
                        if (token.length() != 0) {
                            AppUtils.setPrefString(getActivity(), AppConstants.fcmTokenKey, token);
                            Logger.logWarning(logTag, "FCM PackageName: " + getPackageName()
                                    + "\nToken : " + AppUtils.getPrefString(getActivity(),
                                    AppConstants.fcmTokenKey, ""));
                            fcmTokenRequested = true;
                        }
                    }

                    try {
                        // On the first failure only, startupRunnable is scheduled again after 2000
                        // ms to make a second token request; on the second callback the flag is
                        // already true.
                        if (!fcmTokenRequested) {
                            Log.e(logTag, "RegID not find.");
                            fcmTokenRequested = true;
                            handler.removeCallbacks(startupRunnable);
                            handler.postDelayed(startupRunnable, 2000);
                        } else {
                            Log.e(logTag, "RegID try completed.");
                        }

                        // fetchAppData runs on the first callback whatever its outcome, using the
                        // stored token, which may be empty. With an empty token the reply is
                        // cached but its timestamp is not, so the next launch refreshes again.
                        if (!updateRequested) {
                            updateRequested = true;
                            fetchAppData(AppUtils.getPrefString(getActivity(), AppConstants.fcmTokenKey, ""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }


    /*
     * Load Reward Video Ad
     */
    public void loadRewardedVideoAd() {
        // The progress dialog shows and the video button stays hidden until the listener reports
        // either a load or a failure.
        showProgress(true);

        videoAdsLayout.setVisibility(View.GONE);

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        // The device ID is set as the user ID on the SDK's rewarded-video instance before the
        // listener is attached and a load is requested.
        rewardedVideoAd.setUserId(AppUtils.getDeviceId(getActivity()));

        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                showProgress(false);
                Logger.logWarning(logTag, "onRewardedVideoAdLoaded");
                logAdEvent("ADM", "REWARDED VIDEO IMPRESSION");
                videoAdsLayout.setVisibility(View.VISIBLE);
                // The video is shown as soon as it loads, so after Watch Now the user does not
                // need a second tap.
                if (isRewardedVideoReady()) {
                    rewardedVideoAd.show();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Logger.logWarning(logTag, "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                Logger.logWarning(logTag, "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Logger.logWarning(logTag, "onRewardedVideoAdClosed");

                // Destroying the ad and clearing the field means the next Watch Now always goes
                // through loadRewardedVideoAd and gets a fresh video.
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.destroy(getActivity());
                    rewardedVideoAd = null;
                }

            }

            @Override
            public void onRewarded(RewardItem reward) {
                Logger.logWarning(logTag, " onRewardedVideo! getType: "
                        + reward.getType()
                        + " getAmount: "
                        + reward.getAmount());

                videoAdsLayout.setVisibility(View.VISIBLE);

                logAdEvent("ADM", "REWARDED VIDEO ADD CLICKED");

                // Each reward adds the server-given interval to the running temp total. With an
                // interval of 600000 ms and a temp of 0, temp becomes 600000; a second reward
                // makes it 1200000.
                long impressions_interval = AppUtils.getPrefLong(getActivity(), "rewarded_video_ad_impressions_interval_temp", 0L)
                        + AppUtils.getPrefLong(getActivity(), "rewarded_video_ad_impressions_interval", 0L);

                AppUtils.setPrefLong(getActivity(), "rewarded_video_ad_impressions_interval_temp", impressions_interval);

                AppUtils.setPrefLong(getActivity(), "rewarded_video_ad_previous_load_add_timemills", System.currentTimeMillis());
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                showProgress(false);
                Logger.logWarning(logTag, "onRewardedVideoAdFailedToLoad AdError:" + errorCode);

                logAdEvent("ADM", "Rewarded Video " + errorCode);

                // A failed load hides the button and tells the user that no video is available,
                // instead of leaving the button visible.
                videoAdsLayout.setVisibility(View.GONE);

                dialogHelper.showMessageDialog(getActivity(), getString(R.string.msg_no_video_desc));
            }

            @Override
            public void onRewardedVideoCompleted() {
                Logger.logWarning(logTag, "onRewardedVideoCompleted");
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Logger.logWarning(logTag, "onRewardedVideoAdLeftApplication");
            }
        };

        rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);

        // A load is requested only when the instance has nothing loaded; the ad unit ID comes from
        // AppConfig and the request itself from getAdRequest.
        if (!rewardedVideoAd.isLoaded()) {

            AppConfig appConfig = new AppConfig();
            String rewardedVideoAdId = appConfig.getGoogleRewardVideoId(getActivity());

            rewardedVideoAd.loadAd(rewardedVideoAdId, getAdRequest());
        }
    }

    // Offline, this shows the settings dialog instead. Online, it sends a plain-text intent
    // addressed to the account email from AppShareUtils and starts it with request code 108, so
    // returning from it reloads ads in onActivityResult.
    public void sendFeedbackEmail() {
        try {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                String subject = "Feedback for " + AppShareUtils.getAccountName(getActivity())
                        + " " + getString(R.string.app_name);

                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                emailIntent.setType("text/plain");

                emailIntent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{AppShareUtils.getAccountEmail(getActivity())});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

                List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(
                        emailIntent, 0);

                ResolveInfo preferredResolveInfo = null;

                // Prefer the Gmail app when it is installed
                for (final ResolveInfo resInfo : resInfos) {
                    // The loop does not stop at a match, so when several activities qualify, the
                    // last one listed wins.
                    if (resInfo.activityInfo.packageName.endsWith(".gm")
                            || resInfo.activityInfo.name.toLowerCase()
                            .contains("gmail")) {
                        preferredResolveInfo = resInfo;
                    }
                }

                if (preferredResolveInfo != null) {

                    // Setting the component explicitly skips the chooser; when nothing matched,
                    // the system resolves the intent as usual.
                    emailIntent.setClassName(
                            preferredResolveInfo.activityInfo.packageName,
                            preferredResolveInfo.activityInfo.name);
                }

                startActivityForResult(emailIntent, 108);
            } else {
                dialogHelper.showSettingsDialog(getActivity(), getString(R.string.title_connection),
                        getString(R.string.msg_connection_not_available), false);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    // Uses the same network gate as rateUs and shareApp: offline shows the settings dialog, and
    // any exception is logged instead of thrown.
    public void openMoreApps() {
        try {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                AppShareUtils.openDeveloperPage(getActivity());
            } else {
                dialogHelper.showSettingsDialog(getActivity(), getString(R.string.title_connection),
                        getString(R.string.msg_connection_not_available), false);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void rateUs() {
        try {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                showRateUsDialog();
            } else {
                dialogHelper.showSettingsDialog(getActivity(), getString(R.string.title_connection),
                        getString(R.string.msg_connection_not_available), false);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void shareApp() {
        try {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                AppShareUtils.shareApp(getActivity());
            } else {
                dialogHelper.showSettingsDialog(getActivity(), getString(R.string.title_connection),
                        getString(R.string.msg_connection_not_available), false);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    // Called on cache reuse, after a successful fetch, and as a fallback when a reply fails or is
    // empty, so it can run more than once per activity. The AdManager calls come first, before any
    // of the preference flags below are read.
    public void onAppDataLoaded() {
        try {

            Logger.logWarning(logTag, "verifyInstallerId:" + checkInstallSource(getActivity()));

            AdManager.setAppResponseData(getActivity());

            AdManager.setAdDisplayIds(getActivity());

            AdManager.setMetaDataResponse(getActivity());

            AdManager.resetInterstitialLoadCount(getActivity());

            // When show_progress is set, facebook_ad is switched off if the installer is not one
            // of the two listed store packages, or if it is one of them but neither checked
            // package is installed. In every other case facebook_ad is left as it is.
            if (AppUtils.getPrefBoolean(getActivity(), "show_progress", false)) {

                if (!checkInstallSource(getActivity())) {

                    if (AppUtils.getPrefBoolean(getActivity(), "facebook_ad", false)) {
                        AppUtils.setPrefBoolean(getActivity(), "facebook_ad", false);
                    }
                } else {
                    if (!isFacebookInstalled(getActivity())) {

                        if (AppUtils.getPrefBoolean(getActivity(), "facebook_ad", false)) {
                            AppUtils.setPrefBoolean(getActivity(), "facebook_ad", false);
                        }
                    }
                }

            }

            // The list is cleared and refilled in place, so the adapter's reference to it stays
            // the same object.
            sponsoredApps.clear();
            sponsoredApps.addAll(AdManager.getSponsoredApps(getActivity()));

            if (sponsoredApps.size() > 0) {
                Logger.logWarning(logTag, "sponsoredAppData:" + sponsoredApps.size());
                sponsoredAppAdapter.setSponsoredApps(sponsoredApps);

                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // One StartApp native ad is requested per sponsored app; for example, 5
                    // sponsored apps ask for 5 ads. With an empty list the else branch asks for 3
                    // instead.
                    if (AppUtils.getPrefBoolean(getActivity(), "startapp_ad", false)) {
                        nativeAd.loadAd(new NativeAdPreferences()
                                        .setAdsNumber(sponsoredApps.size())
                                        .setAutoBitmapDownload(true)
                                        .setPrimaryImageSize(2),
                                nativeAdListener);
                    }
                }

            } else {
                sponsoredAppAdapter.setSponsoredApps(sponsoredApps);

                if (AppUtils.isNetworkAvailable(getActivity())) {
                    if (AppUtils.getPrefBoolean(getActivity(), "startapp_ad", false)) {
                        nativeAd.loadAd(new NativeAdPreferences()
                                        .setAdsNumber(3)
                                        .setAutoBitmapDownload(true)
                                        .setPrimaryImageSize(2),
                                nativeAdListener);
                    }
                }
            }

            // Removes any pending startup run so that it cannot fire behind the update dialog.
            if (AdManager.isAppUpdateAvailable(getActivity())) {
                handler.removeCallbacks(startupRunnable);
                dialogHelper.showUpdateDialog(getActivity());
            }

            // The video button is visible only when the device is online,
            // check_google_rewarded_video_ad is set, AppConfig gives a non-empty unit ID and
            // add_data equals 4. Every other case hides it.
            if (AppUtils.isNetworkAvailable(getActivity())) {

                if (AppUtils.getPrefBoolean(getActivity(), "check_google_rewarded_video_ad", false)) {

                    AppConfig appConfig = new AppConfig();

                    if (appConfig.getGoogleRewardVideoId(getActivity()).length() != 0) {

                        int add_data = AppUtils.getPrefInt(getActivity(), "add_data", 0);

                        if (add_data == 4) {
                            videoAdsLayout.setVisibility(View.VISIBLE);
                        } else {
                            videoAdsLayout.setVisibility(View.GONE);
                        }
                    } else {
                        videoAdsLayout.setVisibility(View.GONE);
                    }
                } else {
                    videoAdsLayout.setVisibility(View.GONE);
                }
            } else {
                videoAdsLayout.setVisibility(View.GONE);
            }

            // loadAds receives true here, and false when onActivityResult handles a return from
            // another screen.
            afterAppDataLoaded();

            loadAds(true);

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void showRateUsDialog() {
        try {
            // Closes any previously tracked dialog so that only one dialog from this class is on
            // screen.
            dismissDialog();
            // The app name fills the format placeholder in both the title string and the message
            // string.
            String title = String.format(getString(R.string.rate_us_title), "" + getString(R.string.app_name));
            String message = String.format(getString(R.string.rate_us_desc), "" + getString(R.string.app_name));

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setCancelable(true);

            /*
             * Rate Now button click event
             */
            alertDialogBuilder.setPositiveButton(R.string.label_rate_us, (dialog, id) -> {
                try {
                    // close the dialog and open the store listing
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AppShareUtils.openPlayStoreListing(getActivity(), getPackageName());
                } catch (Exception e) {
                    Logger.logException(e);
                }
            });

            /*
             * Later button click event
             */
            alertDialogBuilder.setNegativeButton(R.string.label_remind_later, (dialog, which) -> {
                // if this button is clicked, just close
                // the dialog box and do nothing

                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });

            // The dialog is kept in alertDialog so that dismissDialog and onDestroy can close it.
            // Its buttons are colored only after show, because getButton returns null before the
            // dialog has been shown.
            alertDialog = alertDialogBuilder.create();

            // show alert
            alertDialog.show();

            // color the dialog buttons

            Button positiveBtn = alertDialog.getButton(
                    DialogInterface.BUTTON_POSITIVE);

            positiveBtn.setTextColor(
                    getResources().getColor(R.color.colorAccent));

            Button negativeBtn = alertDialog.getButton(
                    DialogInterface.BUTTON_NEGATIVE);

            negativeBtn.setTextColor(
                    getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void showRewardedVideoDialog() {
        try {
            dismissDialog();
            // The minutes shown are temp plus the base interval. For example, 600000 + 600000 ms
            // is 1200000 ms, displayed as 20. toMinutes truncates, so 90000 ms displays as 1.
            long impressions_interval = AppUtils.getPrefLong(getActivity(), "rewarded_video_ad_impressions_interval_temp", 0L)
                    + AppUtils.getPrefLong(getActivity(), "rewarded_video_ad_impressions_interval", 0L);

            long minutes = TimeUnit.MILLISECONDS.toMinutes(impressions_interval);

            String message = String.format(getString(R.string.msg_view_video_desc), "" + minutes);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            // The message resource is parsed as HTML, so markup in the string renders in the
            // dialog.
            alertDialogBuilder.setMessage(Html.fromHtml(message));
            alertDialogBuilder.setCancelable(true);

            /*
             * Watch Now button click event
             */
            alertDialogBuilder.setPositiveButton(R.string.btn_watch_now, (dialog, id) -> {
                try {
                    // close the dialog, then show the video or load it first
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // A video kept from an earlier load plays at once; otherwise
                    // loadRewardedVideoAd fetches one, and its listener plays it when the load
                    // finishes.
                    if (isRewardedVideoReady()) {
                        rewardedVideoAd.show();
                    } else {
                        loadRewardedVideoAd();
                    }

                } catch (Exception e) {
                    Logger.logException(e);
                }
            });

            /*
             * Cancel button click event
             */
            alertDialogBuilder.setNegativeButton(R.string.label_cancel, (dialog, which) -> {
                // if this button is clicked, just close
                // the dialog box and do nothing

                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });

            alertDialog = alertDialogBuilder.create();

            // show alert
            alertDialog.show();

            // color the dialog buttons

            Button positiveBtn = alertDialog.getButton(
                    DialogInterface.BUTTON_POSITIVE);

            positiveBtn.setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.colorAccent));

            Button negativeBtn = alertDialog.getButton(
                    DialogInterface.BUTTON_NEGATIVE);

            negativeBtn.setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.txt_light_gray));


        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the mail app or privacy page (code 108), the dashboard or the downloads
        // screen reloads ads with false. Code 222 restarts the startup sequence after one second.
        if (requestCode == 108 || requestCode == AppConstants.REQUEST_DASHBOARD || requestCode == AppConstants.REQUEST_DOWNLOADS) {
            loadAds(false);
        } else if (requestCode == 222) {
            handler.removeCallbacks(startupRunnable);
            handler.postDelayed(startupRunnable, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // Closing takes two presses: the first arms TimedFlag for 3000 ms and shows a toast, and a
        // second press while the flag is active finishes with RESULT_OK.
        if (TimedFlag.isActive()) {
            setResult(RESULT_OK);
            super.onBackPressed();
        } else {
            TimedFlag.activateFor(3000L);
            Toast.makeText(getActivity(), getString(R.string.msg_exit), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ContextInitializer.initialize(this);

        // StartApp is set up with its own splash screen and automatic interstitials turned off, so
        // only the ads this class requests are shown.
        StartAppSDK.init(SplashActivity.this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();

        setContentView(R.layout.activity_splash);
        setActivity(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The content-rating limit is set before MobileAds.initialize, so it applies to every ad
        // request made afterwards.
        RequestConfiguration requestConfiguration
                = MobileAds.getRequestConfiguration().toBuilder()
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T).build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        MobileAds.initialize(getActivity(), new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                String status = initializationStatus.getAdapterStatusMap().keySet().toString();
                Logger.logWarning(logTag, "initializationStatus:" + status);
            }
        });

        // When the screen is opened from a notification that carries notify_open, the launch is
        // logged as an event.
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("notify_open")) {
            String notifyOpen = getIntent().getExtras().getString("notify_open");
            Logger.logWarning(logTag, "notify_open::" + notifyOpen);

            logEvent("notify_open", "Notification");

        }

        // checkForUpdate runs before the cache check at the end of onCreate. On the first launch
        // of a new version code it empties the stored token, which forces a refresh there.
        checkForUpdate();

        // The image loader must be fetched here, before the adapter is constructed further down.
        initImageLoader();

        // The album move is attempted only when permissions are granted, and only until
        // moveBeautyModelPictures clears changeAlbumDirectory.
        if (hasPermissions()) {

            if (AppUtils.getPrefBoolean(getActivity(), "changeAlbumDirectory", true)) {
                moveBeautyModelPictures();
            }
        }

        startButton = findViewById(R.id.img_start);
        myCreationButton = findViewById(R.id.img_mycreation);
        rateUsButton = findViewById(R.id.img_rateus);
        shareAppButton = findViewById(R.id.img_shareapp);
        feedbackButton = findViewById(R.id.img_feedback);

        feedbackButton.setOnClickListener(clickListener);
        shareAppButton.setOnClickListener(clickListener);
        rateUsButton.setOnClickListener(clickListener);
        myCreationButton.setOnClickListener(clickListener);
        startButton.setOnClickListener(clickListener);

        moreAppsButton = findViewById(R.id.img_more_apps);
        moreAppsButton.setOnClickListener(clickListener);

        videoAdsLayout = findViewById(R.id.img_video_ads);
        videoAdsLayout.setOnClickListener(clickListener);
        videoAdsLayout.setVisibility(View.GONE);

        moreAppsList = findViewById(R.id.list_more_apps);

        // Set layout manager.
        RecyclerView.LayoutManager moreAppsListManager = new LinearLayoutManager(getActivity(),
                RecyclerView.HORIZONTAL, false);
        // Set item animator.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        moreAppsList.setLayoutManager(moreAppsListManager);
        moreAppsList.setItemAnimator(itemAnimator);
        moreAppsList.setHasFixedSize(true);

        sponsoredAppAdapter = new SponsoredAdAdapter(imageLoader);
        moreAppsList.setAdapter(sponsoredAppAdapter);

        sponsoredAppAdapter.setSponsoredApps(sponsoredApps);

        // Opens an installed sponsored app directly and sends the user to the store listing for
        // the others; a null item is ignored.
        sponsoredAppAdapter.setOnAppClickListener(data -> {
            if (data != null) {
                if (!AppUtils.isAppInstalled(getActivity(), data.package_name)) {
                    AppShareUtils.openPlayStoreListing(getActivity(), data.package_name);
                } else {
                    AppShareUtils.openApp(getActivity(), data.package_name);
                }
            }
        });

        TextView privacyPolicyView = findViewById(R.id.txt_privacy_policy);

        try {
            String content = getString(R.string.privacy_policy);
            SpannableString
                    spannableString = new SpannableString(content);
            // Underlines the whole string. If this fails, the view keeps whatever text the layout
            // gave it.
            spannableString.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            privacyPolicyView.setText(spannableString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        privacyPolicyView.setOnClickListener(v -> {
            try {
                // Uses request code 108, like the feedback mail, so returning from the browser
                // also reloads ads.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        AppShareUtils.getPrivacyPolicyUrl(getActivity())));
                startActivityForResult(browserIntent, 108);
            } catch (Exception e) {
                Logger.logException(e);
            }
        });


        // Reuse the cached app data while it is still fresh, otherwise refresh it
        if (AppUtils.getPrefString(getActivity(), "last_responce_data", "").length() != 0
                && AppUtils.getPrefString(getActivity(), AppConstants.fcmTokenKey, "").length() != 0) {

            // The cache age is in milliseconds. With the default interval of
            // DateUtils.HOUR_IN_MILLIS (3600000), an age of 1800000 reuses the cache; an age of
            // 4000000, or of zero or less, posts startupRunnable after 100 ms to refresh.
            String last_update = AppUtils.getPrefString(getActivity(), "last_responce_update_date", "0");
            String current_update = "" + System.currentTimeMillis();
            long ageMillis = AppUtils.differenceOfLongs(last_update, current_update);
            Logger.logWarning(logTag, "last_update:" + last_update);
            Logger.logWarning(logTag, "current_update:" + current_update);
            Logger.logWarning(logTag, "hour_different:" + ageMillis);

            if (ageMillis < AppUtils.getPrefLong(getActivity(), "last_update_data_interval",
                    DateUtils.HOUR_IN_MILLIS) && ageMillis > 0) {
                onAppDataLoaded();
            } else {
                handler.removeCallbacks(startupRunnable);
                handler.postDelayed(startupRunnable, 100);
            }
        } else {
            // With no cached response or no stored token, the data is always refreshed.
            handler.removeCallbacks(startupRunnable);
            handler.postDelayed(startupRunnable, 100);
        }

    }


    @Override
    public void onDestroy() {
        try {
            // Stops a queued startup run from using this activity after it is destroyed. Dialogs
            // and the rewarded ad are closed in one try block and the list and adapter are emptied
            // in a second, so a failure in the first does not skip the second.
            handler.removeCallbacks(startupRunnable);
            showProgress(false);
            dialogHelper.dismissDialog();
            dismissDialog();
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy(this);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        try {
            sponsoredApps.clear();
            sponsoredAppAdapter.clearSponsoredApps();
            moreAppsList.removeAllViewsInLayout();
            moreAppsList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The rewarded video ad is paused and resumed along with the activity; null means no ad
        // has been requested, or the last one was closed.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // Runs only when every permission is now granted: the application's image loader is set up
        // again, and the action that asked for permission resumes, chosen by the request code.
        if (hasPermissions()) {

            try {
                ((MyApplication) getActivity().getApplicationContext()).initImageLoader();
            } catch (Exception e) {
                Logger.logException(e);
            }

            if (requestCode == AppConstants.PERMISSION_REQUEST_DASHBOARD) {
                openDashboard();
            } else if (requestCode == AppConstants.PERMISSION_REQUEST_DOWNLOADS) {
                openDownloads();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
    }

    public void openDashboard() {

        // Without permissions, the request code records which screen to open once
        // onRequestPermissionsResult finds them granted.
        if (hasPermissions()) {
            runAction(() ->
                            startActivityForResult(new Intent(getActivity(),
                                    DashActivity.class), AppConstants.REQUEST_DASHBOARD)
                    , 2);
        } else {
            requestAppPermissions(AppConstants.PERMISSION_REQUEST_DASHBOARD);
        }
    }

    public void openDownloads() {

        if (hasPermissions()) {

            runAction(() ->
                            startActivityForResult(new Intent(getActivity(),
                                    DownloadsActivity.class), AppConstants.REQUEST_DOWNLOADS)
                    , 2);

        } else {
            requestAppPermissions(AppConstants.PERMISSION_REQUEST_DOWNLOADS);
        }
    }

    // Moves each folder whose name starts with Beauty Models from the public Pictures/Sample
    // Studio folder into a folder of the same name under this app's own external Pictures
    // directory, and registers each moved path with MediaStore.
    public void moveBeautyModelPictures() {

        // Only runs for version codes above 8; for lower ones nothing moves, but the flag is still
        // cleared at the end.
        if (AppUtils.getVersionCode(getActivity()) > 8) {

            File sourceDir = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Sample Studio");

            if (sourceDir.isDirectory() && sourceDir.exists()) {

                File[] dirList = sourceDir.listFiles();

                // listFiles returns null on an I/O error; both null and an empty array mean there
                // is nothing to move.
                if (dirList != null && dirList.length > 0) {

                    File targetDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                            "Sample Studio");

                    String download_dir;

                    // The target folder is created when missing; the mkdirs result is only logged
                    // and does not stop the move.
                    if (targetDir.exists()) {
                        download_dir = targetDir.getAbsolutePath();
                    } else {
                        boolean res2 = targetDir.mkdirs();
                        download_dir = targetDir.getAbsolutePath();
                        Logger.logWarning(logTag, "savePicture success::"
                                + res2 + ">>" + targetDir.getAbsolutePath() + "<< is success");
                    }

                    for (File folder : dirList) {
                        if (folder.getAbsolutePath().contains("Beauty Models") &&
                                folder.getName().startsWith("Beauty Models")) {


                            Logger.logWarning(logTag, "savePicture " + folder.getAbsolutePath());


                            File target = new File(download_dir + File.separator + folder.getName());
                            // The rename result is only logged; the MediaStore insert below is
                            // attempted whether or not the rename succeeded.
                            boolean isRename = folder.renameTo(target);
                            Logger.logWarning(logTag, "savePicture After Rename Media Path===>" + target.getPath());
                            Logger.logWarning(logTag, "savePicture is Renamed?===>" + isRename);

                            try {

                                // The row holds the path in DATA and the file's modified time as
                                // DATE_TAKEN. A non-null URI means the insert succeeded, and only
                                // then does the application scan the file.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, target.getPath());
                                values.put(MediaStore.Images.Media.DATE_TAKEN, target.lastModified());
                                Uri mImageCaptureUri = getActivity().getContentResolver()
                                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                if (mImageCaptureUri != null) {
                                    Logger.logWarning(logTag, "UnlockMediaTask mImageCaptureUri::"
                                            + mImageCaptureUri.toString());

                                    ((MyApplication) getApplicationContext()).scanGalleryFile(target);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }
            }
        }

        // Cleared at the end of every call, so the move is attempted once.
        AppUtils.setPrefBoolean(getActivity(), "changeAlbumDirectory", false);
    }


    // The preference key includes the version code, e.g. the prefix plus 12. The first launch of
    // version 12 finds the default true, sets it false, and wipes the token, the
    // DashDatabaseHelper data and the image caches; later launches clear caches only based on a
    // day count.
    public void checkForUpdate() {

        if (AppUtils.getPrefBoolean(getActivity(), AppConstants.updateVersionPrefix
                + AppUtils.getVersionCode(getActivity()), true)) {

            AppUtils.setPrefBoolean(getActivity(), AppConstants.updateVersionPrefix
                    + AppUtils.getVersionCode(getActivity()), false);
            Logger.logWarning(logTag, "checkForUpdate");

            try {

                AppUtils.setPrefString(getActivity(), AppConstants.fcmTokenKey, "");

                DashDatabaseHelper dashDatabaseHelper = new DashDatabaseHelper(getActivity());
                dashDatabaseHelper.clearAll();

                ImageLoader imageLoader = ImageLoader.getInstance();

                if (imageLoader != null) {

                    imageLoader.clearMemoryCache();
                    imageLoader.clearDiskCache();
                    imageLoader.clearDiscCache();

                    AppUtils.setPrefString(getActivity(), "last_user_update", AppUtils
                            .formatDate(new Date().getTime(), "dd-MM-yyyy"));
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            // Dates are stored as dd-MM-yyyy and converted to yyyy-MM-dd before being passed to
            // daysBetween.
            String last_update = AppUtils.getPrefString(getActivity(), "last_user_update", "01-01-2016");
            String current_update = AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy");
            int day_different = AppUtils.daysBetween(AppUtils
                            .reformatDate(last_update, "dd-MM-yyyy", "yyyy-MM-dd"),
                    AppUtils.reformatDate(current_update, "dd-MM-yyyy", "yyyy-MM-dd"));

            Logger.logWarning(logTag, "last_update:" + last_update);
            Logger.logWarning(logTag, "current_update:" + current_update);
            Logger.logWarning(logTag, "day_different:" + day_different);

            // The image caches are cleared when the day gap exceeds clear_data_count (default 2):
            // a gap of 3 clears them, a gap of 2 does not. The stored date is then reset to today.
            if (day_different > AppUtils.getPrefInt(getActivity(), "clear_data_count", 2)) {

                try {

                    ImageLoader imageLoader = ImageLoader.getInstance();

                    if (imageLoader != null) {

                        imageLoader.clearMemoryCache();
                        imageLoader.clearDiskCache();
                        imageLoader.clearDiscCache();

                        AppUtils.setPrefString(getActivity(), "last_user_update", AppUtils
                                .formatDate(new Date().getTime(), "dd-MM-yyyy"));

                    }

                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    // Returns false both when no ad was ever requested and when one was requested but has not
    // finished loading.
    public boolean isRewardedVideoReady() {
        return null != rewardedVideoAd && rewardedVideoAd.isLoaded();
    }

    /*
     * Show Progress Dialog
     */
    private void showProgress(boolean isLoading) {
        // A single LoadingDialog is created lazily and reused. It is made non-cancelable, so only
        // the load or failure callbacks hide it.
        if (isLoading) {

            try {

                if (progressView == null) {
                    progressView = new LoadingDialog(getActivity());
                }

                int progressColor = getResources().getColor(R.color.loader);
                progressView.setColor(progressColor);
                progressView.setCancelable(false);
                progressView.run();

            } catch (Exception e1) {
                try {
                    Logger.logException(e1);
                } catch (Exception e2) {
                    Logger.logException(e2);
                }
            }
        } else {

            try {

                if (progressView != null) {
                    progressView.dismiss();
                }

            } catch (Exception e1) {
                try {
                    Logger.logException(e1);
                } catch (Exception e2) {
                    Logger.logException(e2);
                }
            }

        }
    }


    public void fetchAppData(String fcmToken) {

        if (AppUtils.isNetworkAvailable(getActivity())) {


            try {

                RequestParams params = RequestBuilder.buildDeviceParams(getActivity());


                // Cancels the old client's in-flight requests, interrupting them, so a late reply
                // to a superseded request does not reach its handler.
                if (httpClient != null) {
                    httpClient.cancelRequests(getActivity(), true);
                }

                // false turns off the library's workaround for NoHttpResponseException; 80 and 443
                // are the HTTP and HTTPS ports.
                httpClient = new AsyncHttpClient(false, 80, 443);

                AppUtils.setupHttpClient(getActivity(), httpClient);

                httpClient.post(getActivity(), RequestBuilder.getDetailUrl(), params,
                        new UpdateResponseHandler(fcmToken));
            } catch (Exception e) {
                Logger.logException(e);
            }

        } else {
            // Offline, the connection dialog appears only when nothing is cached; with a cache,
            // this method does nothing.
            if (AppUtils.getPrefString(getActivity(), "last_responce_data", "").length() == 0) {
                dialogHelper.showSettingsDialog(getActivity(), getString(R.string.title_connection),
                        getString(R.string.msg_connection_not_available), true);
            }
        }
    }

    // Carries the token used for the request, because whether that token was non-empty decides if
    // the reply's timestamp is stored.
    private class UpdateResponseHandler extends AsyncHttpResponseHandler {

        private String fcmToken;

        UpdateResponseHandler(String fcmToken) {
            this.fcmToken = fcmToken;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
                              Throwable error) {

            // A failed request falls back to the cached response when there is one; otherwise the
            // screen stays as it is.
            Logger.logWarning(logTag, "error:" + error.getMessage());
            showProgress(false);

            if (AppUtils.getPrefString(getActivity(), "last_responce_data", "").length() != 0) {
                onAppDataLoaded();
            }

        }

        @Override
        public void onFinish() {
            // Runs after either success or failure, so the progress dialog shown by onStart is
            // hidden in both cases.
            super.onFinish();
            showProgress(false);
        }

        @Override
        public void onStart() {
            super.onStart();

            // The loading dialog appears only on a first fetch with nothing cached; when a cache
            // exists, the screen stays usable during the refresh.
            if (AppUtils.getPrefString(getActivity(), "last_responce_data", "").length() == 0) {
                showProgress(true);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

            try {
                // The bytes are decoded with the charset named by the lbl_utf8 string resource.
                String responseBody = new String(
                        responseBytes, getString(R.string.lbl_utf8));

                if (responseBody.length() > 0) {

                    Logger.logWarning(logTag, "UpdateAppData length:" + responseBody.length());

                    Logger.logWarning(logTag, "UpdateAppData response:" + responseBody);

                    // TypeToken gives Gson the ResponseApp type. A body that is not valid JSON
                    // throws and is only logged, which leaves the cache untouched and
                    // onAppDataLoaded uncalled.
                    Type responseType = new TypeToken<ResponseApp>() {
                    }.getType();

                    ResponseApp responseApp = new Gson().fromJson(responseBody,
                            responseType);

                    if (responseApp != null) {

                        // Only statuscode 1 is accepted; any other code keeps the old cache and
                        // calls nothing.
                        if (responseApp.statuscode == 1) {

                            // The timestamp read by onCreate's freshness check is written only
                            // when the request carried a non-empty token.
                            if (fcmToken != null && fcmToken.length() != 0) {
                                Log.e(logTag, "UpdateAppData Try Complete With Fcm Token");
                                AppUtils.setPrefString(getActivity(), "last_responce_update_date", "" + System.currentTimeMillis());
                            } else {
                                Log.e(logTag, "UpdateAppData Try Complete Without Fcm Token");
                            }

                            AppUtils.setPrefString(getActivity(), "last_responce_data", responseBody);
                            onAppDataLoaded();
                        }
                    }
                } else {
                    // An empty body is treated like a failure and falls back to the cached
                    // response.
                    if (AppUtils.getPrefString(getActivity(), "last_responce_data", "").length() != 0) {
                        onAppDataLoaded();
                    }
                }


            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    // Returns true only when the installer package is one of the two listed; it returns false for
    // any other installer or for none, and true if anything throws. onAppDataLoaded uses the
    // result to decide facebook_ad.
    public boolean checkInstallSource(Context context) {
        try {
            List<String> listOfLegitimateSources = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

            String installer = context.getPackageManager()
                    .getInstallerPackageName(context.getPackageName());

            if (installer != null && listOfLegitimateSources.contains(installer)) {

                if (AppUtils.getPrefBoolean(getActivity(), "Install Store", false)) {
                    AppUtils.setPrefBoolean(getActivity(), "Install Store", true);
                    logEvent("Install From Play Store", installer);
                }

            } else if (installer != null) {

                if (AppUtils.getPrefBoolean(getActivity(), "Install Store", false)) {
                    AppUtils.setPrefBoolean(getActivity(), "Install Store", true);
                    logEvent("Install From Other Store", installer);
                }
            } else {
                if (AppUtils.getPrefBoolean(getActivity(), "Install Store", false)) {
                    AppUtils.setPrefBoolean(getActivity(), "Install Store", true);
                    logEvent("Install From Other Store", "Unknown");
                }
            }

            return installer != null && listOfLegitimateSources.contains(installer);
        } catch (Exception ex) {
            Logger.logException(ex);
        }

        return true;

    }

    // Returns true when getPackageInfo finds either of the two listed packages, checking the first
    // package before the second; it returns false only when both lookups throw
    // NameNotFoundException.
    public boolean isFacebookInstalled(Context context) {

        String facebookPackage = "com.facebook.katana";
        String facebookLitePackage = "com.facebook.lite";

        try {
            context.getPackageManager().getPackageInfo(facebookPackage, PackageManager.GET_META_DATA);

            if (AppUtils.getPrefBoolean(getActivity(), "Install Fb", false)) {
                AppUtils.setPrefBoolean(getActivity(), "Install Fb", true);
                logEvent("Install Fb", "Available");
            }

            return true;
        } catch (PackageManager.NameNotFoundException e) {

            if (AppUtils.getPrefBoolean(getActivity(), "Install Fb", false)) {
                AppUtils.setPrefBoolean(getActivity(), "Install Fb", true);
                logEvent("Install Fb", "Not Available");
            }

            try {
                context.getPackageManager().getPackageInfo(facebookLitePackage, PackageManager.GET_META_DATA);

                if (AppUtils.getPrefBoolean(getActivity(), "Install Fb Lite", false)) {
                    AppUtils.setPrefBoolean(getActivity(), "Install Fb Lite", true);
                    logEvent("Install Fb Lite", "Available");
                }

                return true;
            } catch (PackageManager.NameNotFoundException ex) {
                if (AppUtils.getPrefBoolean(getActivity(), "Install Fb Lite", false)) {
                    AppUtils.setPrefBoolean(getActivity(), "Install Fb Lite", true);
                    logEvent("Install Fb Lite", "Not Available");
                }
                return false;
            }
        }
    }

}
