/*
 * Checks, under Robolectric, the pacing and settings rules AdManager keeps in shared preferences,
 * the interstitial gate reached through the home screen, and how SponsoredAdAdapter orders native
 * ads among sponsored apps. Most tests write preference keys with store or prefs().edit(), call
 * the AdManager static method under test, then read the keys back. The app, prefs, start,
 * response, idle and sponsored-list helpers come from SplashActivityTest, so launches share its
 * setup. Timestamps are written relative to now through ago, so a stored time means that many
 * milliseconds before the check.
 */
package com.elrovik.photoeditor;

import static com.elrovik.photoeditor.SplashActivityTest.app;
import static com.elrovik.photoeditor.SplashActivityTest.idle;
import static com.elrovik.photoeditor.SplashActivityTest.prefs;
import static com.elrovik.photoeditor.SplashActivityTest.response;
import static com.elrovik.photoeditor.SplashActivityTest.sponsoredList;
import static com.elrovik.photoeditor.SplashActivityTest.start;
import static com.elrovik.photoeditor.SplashActivityTest.tapSponsoredApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.adapters.SponsoredAdAdapter;
import com.elrovik.photoeditor.utils.AdManager;
import com.elrovik.photoeditor.utils.AppUtils;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;

/**
 * The rules the home screen's jobs rest on: AdManager's pacing and the settings it copies from the
 * app response, the interstitial gate of LocalBaseActivity, and the sponsored list's mixing of
 * apps and native ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /**
     * Written with commit rather than apply, so the value is there for the very next AdManager
     * read in the same test.
     */
    private static void store(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    /**
     * A timestamp ms milliseconds before now; for example, ago(42000) against a 45000 ms interval
     * leaves 3000 ms still to wait.
     */
    private static long ago(long ms) {
        return System.currentTimeMillis() - ms;
    }

    /**
     * The tests read this counter as the number of interstitial loads started so far, with 0 when
     * none has been stored.
     */
    private static int interstitialLoads() {
        return prefs().getInt("interstitial_ad_loading_generate_count", 0);
    }

    @Test
    public void impressionIntervalIsPickedUpToTwiceTheBaseAndLoadsStartFiveSecondsEarly() {
        // With a 30000 ms base, setAdImpressionsInterval stores a picked impressions_interval, and
        // the assertion only bounds it to between 30000 and 60000, so the exact pick is not
        // pinned.
        store("actual_impressions_interval", 30000);
        AdManager.setAdImpressionsInterval(app());
        long picked = prefs().getLong("impressions_interval", 0);
        assertTrue("" + picked, picked >= 30000 && picked <= 60000);

        // With a fixed 45000 ms interval and the last load 42000 ms ago, showing is still blocked
        // but loading passes, since loading may start five seconds early (45000 - 5000 = 40000,
        // which is at most 42000). At 38000 ms loading is blocked too, and at 46000 ms showing
        // passes.
        store("impressions_interval", 45000);
        store("previous_load_add_timemills", ago(42000));
        assertFalse(AdManager.canAdImpressionsInterval(app()));
        assertTrue(AdManager.canLoadAdImpressionsInterval(app()));
        store("previous_load_add_timemills", ago(38000));
        assertFalse(AdManager.canLoadAdImpressionsInterval(app()));
        store("previous_load_add_timemills", ago(46000));
        assertTrue(AdManager.canAdImpressionsInterval(app()));

        // A zero interval lets both checks pass even for a load made just now, so 0 means no
        // pacing at all.
        store("impressions_interval", 0);
        store("previous_load_add_timemills", ago(0));
        assertTrue(AdManager.canAdImpressionsInterval(app()) && AdManager.canLoadAdImpressionsInterval(app()));
    }

    @Test
    public void directAdIsDueOnceTheCounterReachesThePosition() {
        // With no direct_position stored, the first increment is not enough and the second makes
        // the ad due, so the default behaves as position 2.
        AdManager.incrementDirectAdCounter(app());
        assertFalse(AdManager.canShowDirectAd(app()));
        AdManager.incrementDirectAdCounter(app());
        assertTrue(AdManager.canShowDirectAd(app()));

        // The reset is needed because the counter already stands at 2 from above. With position 3,
        // counts 1 and 2 are not due and count 3 is.
        prefs().edit().putInt("direct_position", 3).commit();
        AdManager.resetDirectAdCounter(app());
        AdManager.incrementDirectAdCounter(app());
        AdManager.incrementDirectAdCounter(app());
        assertFalse(AdManager.canShowDirectAd(app()));
        AdManager.incrementDirectAdCounter(app());
        assertTrue(AdManager.canShowDirectAd(app()));
    }

    @Test
    public void rewardedBudgetKeepsAdsAwayAndIsUsedUpOneIntervalAtATime() {
        // With no rewarded keys stored, there is no budget to spend, so the check passes.
        assertTrue(AdManager.canAdRewardVideoImpressionsInterval(app()));

        // Interval 30000 ms, budget 90000 ms, last reward 31000 ms ago. The check fails and spends
        // one interval: the budget drops to 60000, and the stored time moves forward by exactly
        // 30000, so it now reads 1000 ms ago.
        store("rewarded_video_ad_impressions_interval", 30000);
        store("rewarded_video_ad_impressions_interval_temp", 90000);
        long rewarded = ago(31000);
        store("rewarded_video_ad_previous_load_add_timemills", rewarded);
        assertFalse(AdManager.canAdRewardVideoImpressionsInterval(app()));
        assertEquals(60000, prefs().getLong("rewarded_video_ad_impressions_interval_temp", 0));
        assertEquals(rewarded + 30000, prefs().getLong("rewarded_video_ad_previous_load_add_timemills", 0));

        // With one interval of budget left, a reward 10000 ms ago still blocks. At 31000 ms ago
        // the check passes and the budget reads 0.
        store("rewarded_video_ad_impressions_interval_temp", 30000);
        store("rewarded_video_ad_previous_load_add_timemills", ago(10000));
        assertFalse(AdManager.canAdRewardVideoImpressionsInterval(app()));
        store("rewarded_video_ad_previous_load_add_timemills", ago(31000));
        assertTrue(AdManager.canAdRewardVideoImpressionsInterval(app()));
        assertEquals(0, prefs().getLong("rewarded_video_ad_impressions_interval_temp", -1));
    }

    @Test
    public void adIdsRotateWithTheHourAndEmptyListsKeepTheStoredId() throws Exception {
        // Before the call there is a stored interstitial id and a native screen list. meta_data
        // holds two banner ids, five native ids and a banner screen list, but no interstitial ids
        // and no native screen list.
        prefs().edit().putString("google_interstitial_id", "kept")
                .putString("ad_display_native_activity_data", "DashActivity")
                .putString("meta_data", new JSONObject()
                        .put("google_banner_id_data", new JSONArray().put("b0").put("b1"))
                        .put("facebook_native_id_data", new JSONArray().put("f0").put("f1").put("f2").put("f3").put("f4"))
                        .put("ad_display_banner_activity_data", new JSONArray().put("SplashActivity").put("DashActivity"))
                        .toString()).commit();
        AdManager.setAdDisplayIds(app());

        // Each id is picked by hour of day modulo its list length. At 13:00 that gives banner b1
        // (13 % 2 = 1) and native f3 (13 % 5 = 3).
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals("b" + hour % 2, prefs().getString("google_banner_id", ""));
        assertEquals("f" + hour % 5, prefs().getString("facebook_native_id", ""));
        // meta_data has no interstitial ids, so the stored one stays. The banner screen array is
        // joined with commas. The absent native screen list overwrites the old value with an empty
        // string, since a null default still reads back as "".
        assertEquals("kept", prefs().getString("google_interstitial_id", ""));
        assertEquals("SplashActivity,DashActivity", prefs().getString("ad_display_banner_activity_data", ""));
        assertEquals("", prefs().getString("ad_display_native_activity_data", null));
    }

    @Test
    public void settingsAreCopiedOnlyFromASuccessfulResponseAndZeroMetaValuesKeepTheDefaults() throws Exception {
        // Meta values travel as a JSON string inside the response. Only two are set here, and the
        // rest are expected to take their defaults.
        JSONObject meta = new JSONObject().put("impressions_interval", 30000).put("clear_data_count", 5);
        prefs().edit().putString("last_responce_data", response().put("direct_position", 3).put("direct_add", 0)
                .put("facebook_ad", 1).put("startapp_ad", 2).put("meta_data", meta.toString()).toString()).commit();
        AdManager.setAppResponseData(app());
        AdManager.setMetaDataResponse(app());

        // add_data comes from the base response. The integer flags become booleans: here 1 reads
        // true, while 0 and 2 read false.
        assertEquals(4, prefs().getInt("add_data", 0));
        assertEquals(3, prefs().getInt("direct_position", 0));
        assertFalse(prefs().getBoolean("direct_add", true));
        assertTrue(prefs().getBoolean("facebook_ad", false));
        assertFalse(prefs().getBoolean("startapp_ad", true));
        assertEquals("dev@example.com", prefs().getString("account_email", ""));
        // The raw 30000 goes to actual_impressions_interval, and impressions_interval gets a paced
        // value picked at or above it, as in the first test.
        assertEquals(30000, prefs().getLong("actual_impressions_interval", 0));
        assertTrue(prefs().getLong("impressions_interval", 0) >= 30000);
        assertEquals(5, prefs().getInt("clear_data_count", 0));
        // Keys absent from meta_data take these values: a rewarded interval of 0, the google
        // rewarded check off, and a refresh interval of 3600000 ms (one hour).
        assertEquals(0, prefs().getLong("rewarded_video_ad_impressions_interval", -1));
        assertFalse(prefs().getBoolean("check_google_rewarded_video_ad", true));
        assertEquals(3600000L, prefs().getLong("last_update_data_interval", 0));

        // A reply with statuscode 0 is not copied, so add_data and account_email keep the values
        // from the successful reply.
        prefs().edit().putString("last_responce_data", new JSONObject().put("statuscode", 0).put("ad_data", 1)
                .put("account_email", "other@example.com").toString()).commit();
        AdManager.setAppResponseData(app());
        assertEquals(4, prefs().getInt("add_data", 0));
        assertEquals("dev@example.com", prefs().getString("account_email", ""));
    }

    @Test
    public void updateIsOfferedForAHigherVersionWithTheUpdateFlagOnly() throws Exception {
        int version = AppUtils.getVersionCode(app());
        // Each row is statuscode, server version, is_update and the expected result. An update is
        // offered only with status 1, a version above the installed one and a nonzero is_update,
        // where both 1 and 2 count.
        Object[][] cases = {{1, version + 1, 1, true}, {1, version + 1, 2, true}, {1, version + 1, 0, false},
                {1, version, 1, false}, {0, version + 1, 1, false}};
        for (Object[] c : cases) {
            prefs().edit().putString("last_responce_data", new JSONObject().put("statuscode", c[0])
                    .put("current_app_version", c[1]).put("is_update", c[2]).toString()).commit();
            assertEquals(c[3], AdManager.isAppUpdateAvailable(app()));
        }
    }

    @Test
    public void interstitialLoadsOnListedScreensOnceTheIntervalAllows() throws Exception {
        shadowOf(app()).grantPermissions(SplashActivityTest.STORAGE);
        // Interstitials are allowed only on SplashActivity, with a 30000 ms base interval.
        JSONObject meta = new JSONObject().put("impressions_interval", 30000)
                .put("ad_display_interstitial_activity_data", new JSONArray().put("SplashActivity"));
        SplashActivity splash = start(response().put("google_interstitial_id", "google")
                .put("meta_data", meta.toString()), true);
        // The interval starts with the app data, so the first load waits for it.
        assertEquals(1, interstitialLoads());

        // 61000 ms is past even the largest pick (twice 30000), so the next load always passes.
        // The return from the dashboard also raises the direct-ad counter to 1.
        store("previous_load_add_timemills", ago(61000));
        returnFromDashboard(splash);
        assertEquals(1, prefs().getInt("rotate_ad_direct_counter", 0));
        assertEquals(2, interstitialLoads());

        // Once only DashActivity is listed, the home screen is left out of the gate and its count
        // stays at 2.
        prefs().edit().putString("ad_display_interstitial_activity_data", "DashActivity").commit();
        returnFromDashboard(splash);
        assertEquals(2, interstitialLoads());

        // With the facebook_ad flag the screen loads Audience Network's, which needs its own id.
        prefs().edit().putString("ad_display_interstitial_activity_data", "")
                .putBoolean("facebook_ad", true).commit();
        // With the list emptied, the count still rises once the facebook id is stored, so an empty
        // list does not block loading. Only the missing id does.
        returnFromDashboard(splash);
        assertEquals(2, interstitialLoads());
        prefs().edit().putString("facebook_interstitial_id", "facebook").commit();
        returnFromDashboard(splash);
        assertEquals(3, interstitialLoads());
    }

    /** Start opens the dashboard (a counted action); coming back from it reloads the ads. */
    private static void returnFromDashboard(Activity home) {
        // Tapping Start launches the dashboard for a result. Feeding back RESULT_OK runs the home
        // screen's result handling, and idle(0) lets the main looper run what that posted.
        home.findViewById(R.id.img_start).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
        idle(0);
    }

    @Test
    public void sponsoredListAlternatesAdsWithAppsThenShowsTheRestOfTheLongerList() throws Exception {
        // Three sponsored apps arrive in the response's related array.
        SplashActivity splash = start(response().put("related", new JSONArray()
                .put(SplashActivityTest.sponsored("com.example.one")).put(SplashActivityTest.sponsored("com.example.two"))
                .put(SplashActivityTest.sponsored("com.example.three"))), true);
        SponsoredAdAdapter adapter = (SponsoredAdAdapter) sponsoredList(splash).getAdapter();
        Set<String> all = Set.of("market://details?id=com.example.one", "market://details?id=com.example.two",
                "market://details?id=com.example.three");

        // The network fills all three ads asked for, then only one of them.
        for (int ads : new int[]{3, 1}) {
            // Stub native ads with no image and a no-op registration, which is enough for the
            // adapter to count and type them.
            ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();
            for (int i = 0; i < ads; i++) {
                nativeAds.add(new NativeAdDetails() {
                    @Override
                    public Bitmap getImageBitmap() {
                        return null;
                    }

                    @Override
                    public void registerViewForInteraction(View view) {
                    }
                });
            }
            adapter.setNativeAds(nativeAds);
            // The item count is apps plus ads: 6 with three ads, 4 with one.
            assertEquals(3 + ads, adapter.getItemCount());
            StringBuilder types = new StringBuilder();
            for (int position = 0; position < adapter.getItemCount(); position++) {
                types.append(adapter.getItemViewType(position));
            }
            // View type 1 is an ad and 0 an app. Three ads alternate with three apps as 101010.
            // One ad is followed by the remaining apps, giving 1000.
            assertEquals(ads == 3 ? "101010" : "1000", types.toString());
        }
        // Tapping every app row yields each package's market link once, so no app was dropped by
        // the mixing.
        assertEquals(all, tapSponsoredApps(splash));
    }
}
