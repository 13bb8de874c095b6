/*
 * Drives the home screen through its start, its entries and its back handling, all set up through
 * default shared preferences. response builds a full app response, start stores it and the
 * freshness flags and then creates, starts and resumes the activity, and idle advances the main
 * looper so posted and delayed work runs. Tests then read the outcome from preference values the
 * screen wrote, the latest alert dialog, intents started, and files and caches. Preferences, the
 * image loader singleton and the static TimedFlag carry over between starts in one test, which
 * several tests use on purpose by starting the screen twice.
 */
package com.elrovik.photoeditor;

import static com.elrovik.photoeditor.DashActivityTest.waitFor;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.database.DashDatabaseHelper;
import com.elrovik.photoeditor.utils.AdManager;
import com.elrovik.photoeditor.utils.AppConstants;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.TimedFlag;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The home screen's jobs, each run from the screen's start on the app response the test stores
 * (the backend is hidden, so every request fails and the stored response is what the screen uses).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Both are granted together and passed as the permission array to onRequestPermissionsResult.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /**
     * App name and package name are set to the same value.
     */
    static JSONObject sponsored(String packageName) throws JSONException {
        return new JSONObject().put("app_name", packageName).put("package_name", packageName);
    }

    /** A successful app response: two sponsored apps besides this app's own entry. */
    static JSONObject response() throws JSONException {
        // 600000 ms is ten minutes; the three interstitial ids are picked among by hour of day.
        JSONObject meta = new JSONObject()
                .put("rewarded_video_ad_impressions_interval", 600000)
                .put("check_google_rewarded_video_ad", 1)
                .put("google_interstitial_id_data", new JSONArray().put("g0").put("g1").put("g2"))
                .put("ad_display_interstitial_activity_data",
                        new JSONArray().put("SplashActivity").put("DashActivity"));
        // The meta object goes in as a string, so the screen parses it as nested JSON text.
        return new JSONObject().put("statuscode", 1).put("ad_data", 4)
                .put("account_name", "Acme").put("account_email", "dev@example.com")
                .put("account_short_url", "https://example.com/dev")
                .put("account_privacy_policy", "https://example.com/privacy")
                .put("google_reward_video_id", "reward-video")
                .put("related", new JSONArray().put(sponsored("com.example.one"))
                        .put(sponsored("com.example.two")).put(sponsored(app().getPackageName())))
                .put("meta_data", meta.toString());
    }

    /**
     * Stores the response and starts the home screen as Android does. Fresh: this version has
     * started before and the response is a minute old with a token, so it is used at once.
     */
    static SplashActivity start(JSONObject response, boolean fresh) {
        SharedPreferences.Editor editor = prefs().edit();
        // A null response keeps whatever an earlier start in the same test stored.
        if (response != null) {
            editor.putString("last_responce_data", response.toString());
        }
        if (fresh) {
            // False under this version's key marks the version as started before; without it start
            // runs the first-start clearing.
            editor.putBoolean(AppConstants.updateVersionPrefix + AppUtils.getVersionCode(app()), false)
                    .putString(AppConstants.fcmTokenKey, "token")
                    .putString("last_responce_update_date", "" + (System.currentTimeMillis() - 60000));
        }
        // commit writes synchronously, so the activity sees these values when it is created.
        editor.commit();
        // setup takes the activity through create, start and resume before returning.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    static void idle(long ms) {
        // Moves the main looper clock on by ms and runs every task that became due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static RecyclerView sponsoredList(Activity activity) {
        return activity.findViewById(R.id.list_more_apps);
    }

    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Dialog buttons answer through the dialog's handler, on the main looper. */
    static void press(AlertDialog dialog, int button) {
        // idle(0) runs the handler message the click posted without moving the clock.
        dialog.getButton(button).performClick();
        idle(0);
    }

    static void offline() {
        // A null active network makes the app see no connection.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    static void addActivity(Intent handled, String packageName, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        // Resolve queries for exactly this intent now return the given package and class.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(handled, info);
    }

    /** Taps the sponsored apps in the list; the store or launch target each one opened. */
    static Set<String> tapSponsoredApps(SplashActivity splash) {
        idle(100);
        RecyclerView list = sponsoredList(splash);
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows of view type 0 are apps with a sponsored image; other types are skipped.
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == 0) {
                list.getChildAt(i).findViewById(R.id.img_sponsored_app).performClick();
                Intent intent = shadowOf(splash).getNextStartedActivity();
                // A store listing carries a data URI, while a launch intent names the package
                // through its component.
                opened.add(intent.getData() != null ? intent.getDataString()
                        : intent.getComponent().getPackageName());
            }
        }
        return opened;
    }

    @Test
    public void storedResponseIsShownWhenTheRequestFails() throws Exception {
        // Not fresh, so the request is tried first; version 99 above the installed one, with
        // is_update 2 and an update URL, brings the update dialog.
        SplashActivity splash = start(response().put("current_app_version", 99).put("is_update", 2)
                .put("update_app_url", "https://example.com/update"), false);
        // Lets the failing request fall back to the stored response.
        idle(100);
        // The screen saves the current messaging token under fcmTokenKey.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                prefs().getString(AppConstants.fcmTokenKey, ""));
        waitFor(() -> sponsoredList(splash).getAdapter().getItemCount() > 0);

        assertEquals(2, sponsoredList(splash).getAdapter().getItemCount());
        // The interstitial id is picked by hour of day modulo three: at hour 14, 14 % 3 = 2 gives
        // "g2".
        assertEquals("g" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY) % 3,
                prefs().getString("google_interstitial_id", ""));
        // The activity names are stored joined by commas.
        assertEquals("SplashActivity,DashActivity", prefs().getString("ad_display_interstitial_activity_data", ""));
        assertEquals(600000L, prefs().getLong("rewarded_video_ad_impressions_interval", 0));
        // The response's ad_data is stored under "add_data".
        assertEquals(4, prefs().getInt("add_data", 0));

        AlertDialog update = latestAlert();
        assertEquals(splash.getString(R.string.msg_app_update), message(update));
        // Accepting opens the given update URL and finishes the home screen.
        press(update, BUTTON_POSITIVE);
        assertEquals("https://example.com/update", shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void optionalUpdateWithoutAddressOpensTheStoreListingAndStays() throws Exception {
        // is_update 1 without an update URL: accepting opens the store listing and the screen
        // stays open.
        SplashActivity splash = start(response().put("current_app_version", 99).put("is_update", 1), true);
        press(latestAlert(), BUTTON_POSITIVE);
        assertEquals("market://details?id=" + splash.getPackageName(),
                shadowOf(splash).getNextStartedActivity().getDataString());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void offlineWithNothingStoredShowsTheConnectionDialogWhoseCancelFinishes() {
        offline();
        // Offline with nothing stored, the screen has no response to fall back on.
        SplashActivity splash = start(null, false);
        idle(100);
        AlertDialog dialog = latestAlert();
        assertEquals(splash.getString(R.string.msg_connection_not_available), message(dialog));
        // Cancelling this dialog finishes the screen.
        press(dialog, BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedResponseIsUsedAtOnceOnlyWhileYoungerThanTheInterval() throws Exception {
        // A minute-old response inside the default interval is listed straight after setup, with
        // no idle.
        assertEquals(2, sponsoredList(start(response(), true)).getAdapter().getItemCount());

        // With a 30-second interval the same minute-old response counts as stale, so right after
        // setup the list is still empty.
        prefs().edit().putLong("last_update_data_interval", 30000)
                .putString("last_responce_update_date", "" + (System.currentTimeMillis() - 60000)).commit();
        assertEquals(0, sponsoredList(start(null, false)).getAdapter().getItemCount());
    }

    @Test
    public void tappedSponsoredAppOpensItsStoreListingOrTheInstalledApp() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.two";
        // This app is installed with a launcher activity, so its tap launches it; the other opens
        // its store listing, and the own entry is not listed to tap.
        shadowOf(app().getPackageManager()).installPackage(installed);
        addActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.example.two"), "com.example.two", "com.example.two.Main");

        assertEquals(Set.of("market://details?id=com.example.one", "com.example.two"),
                tapSponsoredApps(start(response(), true)));
    }

    @Test
    public void startAndMyCreationOpenTheirScreensOnceStorageIsAllowed() {
        // No storage permission yet, so both taps only ask for it.
        SplashActivity splash = start(null, false);
        ShadowActivity shadow = shadowOf(splash);
        splash.findViewById(R.id.img_start).performClick();
        int dashRequest = shadow.getLastRequestedPermission().requestCode;
        splash.findViewById(R.id.img_mycreation).performClick();
        int downloadsRequest = shadow.getLastRequestedPermission().requestCode;
        // Drains everything started for result so far; none may name a screen before permission is
        // granted.
        for (ShadowActivity.IntentForResult asked; (asked = shadow.getNextStartedActivityForResult()) != null; ) {
            assertNull(asked.intent.getComponent());
        }

        shadowOf(app()).grantPermissions(STORAGE);
        // Grant results of 0 mean granted; each request code leads to the screen it was asked for.
        splash.onRequestPermissionsResult(dashRequest, STORAGE, new int[]{0, 0});
        ShadowActivity.IntentForResult dash = shadow.getNextStartedActivityForResult();
        assertEquals(DashActivity.class.getName(), dash.intent.getComponent().getClassName());
        assertEquals(AppConstants.REQUEST_DASHBOARD, dash.requestCode);
        splash.onRequestPermissionsResult(downloadsRequest, STORAGE, new int[]{0, 0});
        assertEquals(DownloadsActivity.class.getName(),
                shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void homeEntriesOpenRatingSharingFeedbackMoreAppsAndPolicy() throws Exception {
        // A handler for plain-text sends lets feedback address that package directly.
        addActivity(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.google.android.gm",
                "com.google.android.gm.ComposeActivityGmail");
        SplashActivity splash = start(response(), true);
        ShadowActivity shadow = shadowOf(splash);

        splash.findViewById(R.id.img_rateus).performClick();
        AlertDialog rate = latestAlert();
        assertEquals("Rate Sample Studio",
                ((TextView) rate.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Declining only closes the dialog; a second tap, accepted, opens the store listing.
        press(rate, BUTTON_NEGATIVE);
        assertFalse(rate.isShowing());
        splash.findViewById(R.id.img_rateus).performClick();
        press(latestAlert(), BUTTON_POSITIVE);
        assertEquals("market://details?id=" + splash.getPackageName(), shadow.getNextStartedActivity().getDataString());

        splash.findViewById(R.id.img_shareapp).performClick();
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        splash.findViewById(R.id.img_feedback).performClick();
        Intent mail = shadow.getNextStartedActivity();
        // Feedback mails the response's account email.
        assertArrayEquals(new String[]{"dev@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback for Acme Sample Studio", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());

        splash.findViewById(R.id.img_more_apps).performClick();
        // More apps opens account_short_url and the privacy text opens account_privacy_policy.
        assertEquals("https://example.com/dev", shadow.getNextStartedActivity().getDataString());
        splash.findViewById(R.id.txt_privacy_policy).performClick();
        assertEquals("https://example.com/privacy", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineTheEntriesShowTheConnectionDialog() throws Exception {
        SplashActivity splash = start(response(), true);
        // Going offline after start lets each entry be tried with the stored response already
        // applied.
        offline();
        // Each entry shows the connection dialog instead of starting anything, and cancelling it
        // here, unlike at start, leaves the screen open.
        for (int id : new int[]{R.id.img_rateus, R.id.img_shareapp, R.id.img_feedback, R.id.img_more_apps}) {
            splash.findViewById(id).performClick();
            AlertDialog dialog = latestAlert();
            assertEquals(splash.getString(R.string.msg_connection_not_available), message(dialog));
            press(dialog, BUTTON_NEGATIVE);
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void videoEntryOffersAdFreeMinutesAndARewardAddsThem() throws Exception {
        SplashActivity splash = start(response(), true);
        View video = splash.findViewById(R.id.img_video_ads);
        // Shown here since ad_data 4, a reward id, the check flag 1 and a connection are all
        // present.
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        AlertDialog offer = latestAlert();
        // The offer states the 600000 ms interval as 10 minutes.
        assertTrue(message(offer), message(offer).contains(" 10 minutes"));
        press(offer, BUTTON_POSITIVE);
        // No ad is loaded in the test, so accepting shows the no-video message.
        assertEquals(splash.getString(R.string.msg_no_video_desc), message(latestAlert()));

        // The ad network answers with a reward: ten more ad-free minutes, which AdManager honours.
        Field field = SplashActivity.class.getDeclaredField("rewardedVideoAd");
        field.setAccessible(true);
        ((RewardedVideoAd) field.get(splash)).getRewardedVideoAdListener().onRewarded(new RewardItem() {
            @Override
            public String getType() {
                return "minutes";
            }

            @Override
            public int getAmount() {
                return 10;
            }
        });
        // A reward of 10 minutes is stored as 10 × 60000 = 600000 ms in the temporary interval.
        assertEquals(600000L, prefs().getLong("rewarded_video_ad_impressions_interval_temp", 0));
        // While that interval runs, canAdRewardVideoImpressionsInterval returns false.
        assertFalse(AdManager.canAdRewardVideoImpressionsInterval(splash));
    }

    @Test
    public void videoEntryStaysHiddenUnlessEveryFlagAllowsIt() throws Exception {
        JSONObject noCheck = response().put("meta_data", new JSONObject().toString());
        // Each response breaks one condition: ad_data 3, an empty reward id, or meta data without
        // the check flag; last, the full response offline.
        for (JSONObject response : new JSONObject[]{response().put("ad_data", 3),
                response().put("google_reward_video_id", ""), noCheck}) {
            assertEquals(View.GONE, start(response, true).findViewById(R.id.img_video_ads).getVisibility());
        }
        offline();
        assertEquals(View.GONE, start(response(), true).findViewById(R.id.img_video_ads).getVisibility());
    }

    @Test
    public void secondBackWithinThreeSecondsEndsWithResultOk() throws Exception {
        // The flag is static: a press in an earlier test of this process must not count.
        TimedFlag.activateFor(0);
        SplashActivity splash = start(response(), true);
        // The first press only warns with the exit toast.
        splash.onBackPressed();
        assertEquals(splash.getString(R.string.msg_exit), ShadowToast.getTextOfLatestToast());
        // After 3.1 s the earlier press has expired, so this press just warns again.
        idle(3100);
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // 2.9 s later is within three seconds of the last press, so this one finishes with
        // RESULT_OK.
        idle(2900);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
    }

    @Test
    public void firstStartOfAVersionClearsTokenDatabaseAndImageCaches() throws Exception {
        // No version flag is stored, so the coming start counts as the first of this version.
        prefs().edit().putString(AppConstants.fcmTokenKey, "old").commit();
        ContentValues row = new ContentValues();
        row.put("id", 1);
        // One row in Dash_Images, so the clearing can be seen to empty the table.
        new DashDatabaseHelper(app()).getWritableDatabase().insert("Dash_Images", null, row);
        ImageLoader loader = ImageLoader.getInstance();
        loader.getMemoryCache().put("picture", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // A file in the disk cache folder, to be seen removed.
        File cached = new File(loader.getDiskCache().getDirectory(), "picture");
        cached.getParentFile().mkdirs();
        assertTrue(cached.exists() || cached.createNewFile());

        start(null, false);
        // The token is reset to an empty string, not removed.
        assertEquals("", prefs().getString(AppConstants.fcmTokenKey, null));
        assertEquals(0, DatabaseUtils.queryNumEntries(new DashDatabaseHelper(app()).getReadableDatabase(), "Dash_Images"));
        assertNull(loader.getMemoryCache().get("picture"));
        assertFalse(cached.exists());
    }

    @Test
    public void laterStartsCleanTheCachesWhenMoreDaysThanTheCountHavePassed() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        long now = System.currentTimeMillis();
        // With a count of 3 and the last update 3 days ago, the days do not exceed the count, so
        // the caches stay.
        prefs().edit().putBoolean(AppConstants.updateVersionPrefix + AppUtils.getVersionCode(app()), false)
                .putInt("clear_data_count", 3)
                .putString("last_user_update", AppUtils.formatDate(now - TimeUnit.DAYS.toMillis(3), "dd-MM-yyyy"))
                .commit();
        loader.getMemoryCache().put("picture", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        start(null, false);
        assertTrue(loader.getMemoryCache().get("picture") != null);

        // Four days exceed the count of 3: the caches are cleared and last_user_update becomes
        // today.
        prefs().edit().putString("last_user_update",
                AppUtils.formatDate(now - TimeUnit.DAYS.toMillis(4), "dd-MM-yyyy")).commit();
        start(null, false);
        assertNull(loader.getMemoryCache().get("picture"));
        assertEquals(AppUtils.formatDate(now, "dd-MM-yyyy"), prefs().getString("last_user_update", ""));
    }

    @Test
    public void picturesOfTheOldFolderMoveIntoTheAppFolderOnce() throws Exception {
        // Storage is allowed so the move can run at start.
        shadowOf(app()).grantPermissions(STORAGE);
        File old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Sample Studio");
        assertTrue(old.mkdirs());
        // The file with the app's picture prefix moves into the app folder; the other file stays.
        File picture = new File(old, "Beauty Models_1_beach.jpg");
        File other = new File(old, "Holiday.jpg");
        assertTrue(picture.createNewFile() && other.createNewFile());

        SplashActivity splash = start(null, false);
        File appFolder = new File(splash.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Sample Studio");
        assertTrue(new File(appFolder, picture.getName()).exists());
        assertFalse(picture.exists());
        assertTrue(other.exists());

        // A second start moves nothing more, so this later file stays in the old folder.
        File later = new File(old, "Beauty Models_2_park.jpg");
        assertTrue(later.createNewFile());
        start(null, false);
        assertTrue(later.exists());
    }
}
