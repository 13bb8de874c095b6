/*
 * Decides when ads may load or show, using timestamps, intervals and counters kept in app
 * preferences, and copies server configuration from cached JSON into those preferences.
 * setAppResponseData parses the response stored under last_responce_data and writes flags, ids,
 * add_data, direct_position and the raw meta_data string. setMetaDataResponse and setAdDisplayIds
 * parse that stored meta_data, so they see nothing until it has been written. The can* checks
 * compare those stored values with System.currentTimeMillis(), and the direct-ad and
 * interstitial-load counters are plain preference ints that callers bump and reset. Every method
 * is static and keeps no state of its own beyond the preferences.
 */
package com.elrovik.photoeditor.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.android.objects.MetaDataCategory;
import com.android.objects.ResponseApp;
import com.android.objects.SponsoredAppData;
import com.elrovik.photoeditor.api.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class AdManager {

    /**
     * Log tag used by every log line in this class; it is a public non-final static, so
     * reassigning it changes the tag for all of them.
     */
    public static String TAG = "LocalBaseActivity";

    /**
     * method to set_ad_impressions_interval
     */
    public static void setAdImpressionsInterval(Context activity) {
        Logger.logInfo(TAG, "*********** setAdImpressionsInterval *********");

        // The base interval comes from setMetaDataResponse; with the default 0, both bounds passed
        // below are 0.
        long actual_impressions_interval = AppUtils.getPrefLong(activity, "actual_impressions_interval", 0);
        Logger.logInfo(TAG, "setAdImpressionsInterval actual_impressions_interval:" + actual_impressions_interval);
        // AppUtils.randomLong gets the base value and twice the base as bounds, so each call can
        // store a different gap; for example, base 30000 gives bounds 30000 and 60000.
        AppUtils.setPrefLong(activity, "impressions_interval", AppUtils.randomLong(actual_impressions_interval, (2 * actual_impressions_interval)));

        // Read back only for the log line.
        long set_ad_impressions_interval = AppUtils.getPrefLong(activity, "impressions_interval", 0);
        Logger.logInfo(TAG, "setAdImpressionsInterval set_ad_impressions_interval:" + set_ad_impressions_interval);

        Logger.logInfo(TAG, "*********** setAdImpressionsInterval *********");
    }

    /**
     * method to check can_ad_impression_interval
     */
    public static boolean canAdImpressionsInterval(Context activity) {

        // previous_load_add_timemills is the mark that elapsed time is measured from;
        // setMetaDataResponse sets it to the current time.
        long previous_ad_impressions_interval = AppUtils.getPrefLong(activity, "previous_load_add_timemills", 0);
        long set_ad_impressions_interval = AppUtils.getPrefLong(activity, "impressions_interval", 0);

        // Elapsed milliseconds since the mark; for example, mark 1000000 and now 1045000 give
        // 45000. A mark of 0 makes this roughly the current epoch time, so any set interval
        // passes.
        long difference = (System.currentTimeMillis() - previous_ad_impressions_interval);
        Logger.logInfo(TAG, "*********** canAdImpressionsInterval *********");
        Logger.logInfo(TAG, "previous_ad_impressions_interval:" + previous_ad_impressions_interval);
        Logger.logInfo(TAG, "set_ad_impressions_interval:" + set_ad_impressions_interval);
        Logger.logInfo(TAG, "difference:" + difference);

        // An interval of 0 means no limit and the check passes. Otherwise it fails until elapsed
        // time reaches the interval: elapsed 45000 with interval 60000 returns false, and elapsed
        // 60000 returns true.
        boolean is_set_ad_impressions_interval = true;
        if (set_ad_impressions_interval != 0) {
            if (difference < set_ad_impressions_interval) {
                is_set_ad_impressions_interval = false;
            }
        }
        Logger.logInfo(TAG, "can_ad_impression:" + is_set_ad_impressions_interval);
        Logger.logInfo(TAG, "*********** canAdImpressionsInterval *********");
        return is_set_ad_impressions_interval;
    }

    /**
     * method to check can_ad_rewardvideo_impression_interval
     */
    public static boolean canAdRewardVideoImpressionsInterval(Context activity) {

        // Three preferences work together: a time mark, a pending wait (temp) and a fixed step
        // (interval). A temp of 0 means nothing is pending and the check passes.
        long rewarded_video_ad_previous_load_add_timemills = AppUtils.getPrefLong(activity, "rewarded_video_ad_previous_load_add_timemills", 0);
        long rewarded_video_ad_impressions_interval_temp = AppUtils.getPrefLong(activity, "rewarded_video_ad_impressions_interval_temp", 0);
        long rewarded_video_ad_impressions_interval = AppUtils.getPrefLong(activity, "rewarded_video_ad_impressions_interval", 0);

        long rewarded_video_difference = (System.currentTimeMillis() - rewarded_video_ad_previous_load_add_timemills);
        Logger.logInfo(TAG, "*********** canAdRewardVideoImpressionsInterval *********");
        Logger.logInfo(TAG, "rewarded_video_ad_previous_load_add_timemills:" + rewarded_video_ad_previous_load_add_timemills);
        Logger.logInfo(TAG, "rewarded_video_ad_impressions_interval_temp:" + rewarded_video_ad_impressions_interval_temp);
        Logger.logInfo(TAG, "rewarded video difference:" + rewarded_video_difference);

        boolean is_rewarded_video_ad_impressions_interval = true;
        // This block only changes stored values; the result is decided by the check further down.
        if (rewarded_video_ad_impressions_interval_temp != 0) {
            // When the pending wait equals exactly one step, nothing is consumed here, and the
            // final check still compares elapsed time against it.
            if (rewarded_video_ad_impressions_interval_temp == rewarded_video_ad_impressions_interval) {
                is_rewarded_video_ad_impressions_interval = true;
            } else {
                // Once a full step has passed, one step is taken off the stored pending wait and
                // the stored mark moves forward by one step. For example, temp 90000, interval
                // 30000, mark 1000000 and elapsed 40000 store temp 60000 and mark 1030000.
                if (rewarded_video_difference >= rewarded_video_ad_impressions_interval) {
                    AppUtils.setPrefLong(activity, "rewarded_video_ad_impressions_interval_temp", rewarded_video_ad_impressions_interval_temp - rewarded_video_ad_impressions_interval);
                    AppUtils.setPrefLong(activity, "rewarded_video_ad_previous_load_add_timemills", rewarded_video_ad_previous_load_add_timemills + rewarded_video_ad_impressions_interval);

                    // Read back only for logging.
                    Logger.logInfo(TAG, "REWARDED_VIDEO_AD_IMPRESSIONS_INTERVAL:" + AppUtils.getPrefLong(activity, "rewarded_video_ad_impressions_interval", 0));
                    Logger.logInfo(TAG, "REWARDED_VIDEO_AD_IMPRESSIONS_INTERVAL_TEMP:" + AppUtils.getPrefLong(activity, "rewarded_video_ad_impressions_interval_temp", 0));
                    Logger.logInfo(TAG, "REWARDED_VIDEO_AD_PREVIOUS_LOAD_ADD_TIMEMILLIS:" + AppUtils.getPrefLong(activity, "rewarded_video_ad_previous_load_add_timemills", 0));
                }
            }
        }

        // Uses the values read on entry, not the ones just written. In the example above, elapsed
        // 40000 is less than temp 90000, so the method returns false. When the check passes, temp
        // is set to 0, which overwrites any decrement made above, so later calls pass until temp
        // becomes nonzero again.
        if (rewarded_video_ad_impressions_interval_temp != 0 && rewarded_video_difference < rewarded_video_ad_impressions_interval_temp) {
            is_rewarded_video_ad_impressions_interval = false;
        } else {
            AppUtils.setPrefLong(activity, "rewarded_video_ad_impressions_interval_temp", 0);
        }
        Logger.logInfo(TAG, "can_reward_impression:" + is_rewarded_video_ad_impressions_interval);
        Logger.logInfo(TAG, "*********** canAdRewardVideoImpressionsInterval *********");
        return is_rewarded_video_ad_impressions_interval;
    }

    /**
     * method to check can_load_add_impression_interval
     */
    public static boolean canLoadAdImpressionsInterval(Context activity) {

        // Reads the same preferences as canAdImpressionsInterval, but its threshold is 5000 ms
        // shorter, so this check passes before that one does.
        long previous_ad_impressions_interval = AppUtils.getPrefLong(activity, "previous_load_add_timemills", 0);
        long impressions_interval = AppUtils.getPrefLong(activity, "impressions_interval", 0);
        // start loading 5 seconds before the interval ends
        long set_ad_impressions_interval = impressions_interval - 5000L;

        // Elapsed time since the same mark that canAdImpressionsInterval uses.
        long difference = (System.currentTimeMillis() - previous_ad_impressions_interval);
        Logger.logInfo(TAG, "*********** canLoadAdImpressionsInterval *********");
        Logger.logInfo(TAG, "Interstitial previous_ad_impressions_interval:" + previous_ad_impressions_interval);
        Logger.logInfo(TAG, "Interstitial set_ad_impressions_interval:" + set_ad_impressions_interval);
        Logger.logInfo(TAG, "Interstitial difference:" + difference);

        boolean is_set_load_ad_impressions_interval = true;
        // The zero test uses the raw interval, not the reduced one. With interval 60000 the
        // threshold is 55000, so elapsed 56000 passes here but fails canAdImpressionsInterval. An
        // interval of 5000 or less gives a threshold of 0 or below, so any non-negative elapsed
        // time passes.
        if (impressions_interval != 0) {
            if (difference < set_ad_impressions_interval) {
                is_set_load_ad_impressions_interval = false;
            }
        }

        Logger.logInfo(TAG, "can_ad_impression:" + is_set_load_ad_impressions_interval);
        Logger.logInfo(TAG, "*********** canLoadAdImpressionsInterval *********");
        return is_set_load_ad_impressions_interval;
    }

    /**
     * method to resetDirectAdCounter
     */
    public static void resetDirectAdCounter(Context activity) {
        // Sets the counter to 0. The values read back, including the default direct_position of 2,
        // only feed the log, and any exception is printed and swallowed.
        try {
            AppUtils.setPrefInt(activity, "rotate_ad_direct_counter", 0);
            int rotate_ad_direct_counter = AppUtils.getPrefInt(activity, "rotate_ad_direct_counter", 0);
            // The default 2 matches the one canShowDirectAd uses when setAppResponseData has not
            // stored a position.
            int direct_position = AppUtils.getPrefInt(activity, "direct_position", 2);

            Logger.logInfo(TAG, "*********** resetDirectAdCounter *********");
            Logger.logInfo(TAG, "rotate_ad_direct_counter:" + rotate_ad_direct_counter);
            Logger.logInfo(TAG, "direct_position:" + direct_position);
            Logger.logInfo(TAG, "*********** resetDirectAdCounter *********");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to incrementDirectAdCounter
     */
    public static void incrementDirectAdCounter(Context activity) {
        //increment counter
        AppUtils.setPrefInt(activity, "rotate_ad_direct_counter", AppUtils.getPrefInt(activity, "rotate_ad_direct_counter", 0) + 1);

        // The counter has no cap here; it grows by one per call until resetDirectAdCounter sets it
        // to 0. The values read below only feed the log.
        int rotate_ad_direct_counter = AppUtils.getPrefInt(activity, "rotate_ad_direct_counter", 0);
        int direct_position = AppUtils.getPrefInt(activity, "direct_position", 2);

        Logger.logInfo(TAG, "*********** incrementDirectAdCounter *********");
        Logger.logInfo(TAG, "rotate_ad_direct_counter:" + rotate_ad_direct_counter);
        Logger.logInfo(TAG, "direct_position:" + direct_position);
        Logger.logInfo(TAG, "*********** incrementDirectAdCounter *********");
    }

    /**
     * method to canShowDirectAd
     */
    public static boolean canShowDirectAd(Context activity) {
        // fetch counter and position
        int counter = AppUtils.getPrefInt(activity, "rotate_ad_direct_counter", 0);
        // The default 2 applies until setAppResponseData stores a position.
        int position = AppUtils.getPrefInt(activity, "direct_position", 2);
        Logger.logInfo(TAG, "*********** canShowDirectAd *********");
        Logger.logInfo(TAG, "rotate_ad_direct_counter:" + counter);
        Logger.logInfo(TAG, "direct_position:" + position);

        // Returns true once the counter reaches the position: with position 2, counts 0 and 1 give
        // false, and 2 or more give true. A stored position of 0 makes it true even right after a
        // reset.
        if (counter >= position) {
            Logger.logInfo(TAG, "*********** canShowDirectAd *********");
            return true; // show ad
        } else {
            Logger.logInfo(TAG, "*********** canShowDirectAd *********");
            return false; //don't show add
        }
    }

    /**
     * method to check canShowFacebookAd
     */
    public static boolean canShowFacebookAd(Context activity, String key) {
        try {
            // The caller's context name is checked against the string stored under key, which is
            // split on commas; setAdDisplayIds fills the ad_display_*_activity_data keys used this
            // way.
            String activity_name = AppUtils.getContextName(activity);
            String ad_display_activity_data = AppUtils.getPrefString(activity, key, "");
            Logger.logInfo(TAG, "*********** canShowFacebookAd *********");
            Logger.logInfo(TAG, "canShowFacebookAd activity_name:" + activity_name);
            Logger.logInfo(TAG, "canShowFacebookAd ad_display_activity_data:" + ad_display_activity_data);
            // An empty string means no restriction. setAdDisplayIds leaves this state whenever the
            // configuration has no list for that key.
            if (ad_display_activity_data.length() == 0) {
                Logger.logInfo(TAG, "*********** canShowFacebookAd *********");
                return true;
            } else if (Arrays.asList(ad_display_activity_data.split(",")).contains(activity_name)) {
                Logger.logInfo(TAG, "*********** canShowFacebookAd *********");
                return true;
            } else {
                Logger.logInfo(TAG, "*********** canShowFacebookAd *********");
                return false;
            }
        } catch (Exception e) {
            // Any exception returns false, so a failed lookup hides the ad instead of showing it.
            Logger.logException(e);
            Logger.logInfo(TAG, "*********** canShowFacebookAd *********");
            return false;
        }
    }

    /**
     * method to isAppUpdateAvailable
     */
    public static boolean isAppUpdateAvailable(Context context) {
        // Works only from the cached response JSON; nothing is fetched here.
        boolean is_new_version_available = false;
        try {
            String res = AppUtils.getPrefString(context, "last_responce_data", "");
            if (res != null && res.length() > 0) {
                // The anonymous TypeToken subclass captures ResponseApp as a Type that Gson can
                // deserialize into.
                Type responseType = new TypeToken<ResponseApp>() {
                }.getType();
                ResponseApp rObj = new Gson().fromJson(res, responseType);
                if (rObj != null) {
                    // Three things must all hold: statuscode 1, update_app 1 or 2, and a server
                    // version code above the installed one. For example, server 12 against
                    // installed 11 gives true, and 11 against 11 gives false.
                    if (rObj.statuscode == 1) {
                        if (rObj.update_app == 1 || rObj.update_app == 2) {
                            if (rObj.current_version_code > AppUtils.getVersionCode(context)) {
                                is_new_version_available = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON or any other exception leaves the result false.
            Logger.logException(e);
        }
        return is_new_version_available;
    }

    /**
     * method to setAppResponseData
     */
    public static void setAppResponseData(Context context) {
        // Copies fields of the cached response into separate preferences, and only when the JSON
        // parses and statuscode is 1; otherwise nothing is written.
        try {
            String res = AppUtils.getPrefString(context, "last_responce_data", "");
            if (res != null && res.length() > 0) {
                Type responseType = new TypeToken<ResponseApp>() {
                }.getType();
                ResponseApp rObj = new Gson().fromJson(res, responseType);
                if (rObj != null) {
                    if (rObj.statuscode == 1) {
                        // Each int flag maps to a boolean where only 1 stores true and any other
                        // value stores false. These flags are rewritten on every successful call.
                        if (rObj.direct_add == 1)
                            AppUtils.setPrefBoolean(context, "direct_add", true);
                        else AppUtils.setPrefBoolean(context, "direct_add", false);

                        if (rObj.direct_add_progress == 1)
                            AppUtils.setPrefBoolean(context, "direct_add_progress", true);
                        else
                            AppUtils.setPrefBoolean(context, "direct_add_progress", false);

                        if (rObj.show_progress == 1)
                            AppUtils.setPrefBoolean(context, "show_progress", true);
                        else AppUtils.setPrefBoolean(context, "show_progress", false);

                        if (rObj.rotate_data == 1)
                            AppUtils.setPrefBoolean(context, "rotate_data", true);
                        else AppUtils.setPrefBoolean(context, "rotate_data", false);

                        if (rObj.set_cancelable == 1)
                            AppUtils.setPrefBoolean(context, "set_cancelable", true);
                        else AppUtils.setPrefBoolean(context, "set_cancelable", false);

                        if (rObj.facebook_ad == 1) {
                            AppUtils.setPrefBoolean(context, "facebook_ad", true);
                        } else
                            AppUtils.setPrefBoolean(context, "facebook_ad", false);

                        if (rObj.startapp_ad == 1) {
                            AppUtils.setPrefBoolean(context, "startapp_ad", true);
                        } else
                            AppUtils.setPrefBoolean(context, "startapp_ad", false);

                        // String fields are written only when present, so a field missing from the
                        // response keeps the value an earlier call stored.
                        if (rObj.account_short_url != null) {
                            AppUtils.setPrefString(context, "account_short_url", rObj.account_short_url);
                        }

                        if (rObj.account_name != null) {
                            AppUtils.setPrefString(context, "account_name", rObj.account_name);
                        }

                        if (rObj.account_email != null) {
                            AppUtils.setPrefString(context, "account_email", rObj.account_email);
                        }

                        if (rObj.account_privacy_policy != null) {
                            AppUtils.setPrefString(context, "account_privacy_policy", rObj.account_privacy_policy);
                        }

                        if (rObj.category_id != null) {
                            AppUtils.setPrefString(context, "category_id", rObj.category_id);
                        }

                        if (rObj.shayari_category_id != null) {
                            AppUtils.setPrefString(context, "shayari_category_id", rObj.shayari_category_id);
                        }

                        if (rObj.token != null) {
                            AppUtils.setPrefString(context, "token", rObj.token);
                        }

                        // setAdDisplayIds can later overwrite these same id keys from its hourly
                        // lists, so whichever of the two methods runs last decides the stored id.
                        if (rObj.google_banner_id != null) {
                            AppUtils.setPrefString(context, "google_banner_id", rObj.google_banner_id);
                        }

                        if (rObj.google_interstitial_id != null) {
                            AppUtils.setPrefString(context, "google_interstitial_id", rObj.google_interstitial_id);
                        }

                        if (rObj.google_native_banner_id != null) {
                            AppUtils.setPrefString(context, "google_native_banner_id", rObj.google_native_banner_id);
                        }

                        if (rObj.google_native_advance_id != null) {
                            AppUtils.setPrefString(context, "google_native_advance_id", rObj.google_native_advance_id);
                        }

                        if (rObj.google_reward_video_id != null) {
                            AppUtils.setPrefString(context, "google_reward_video_id", rObj.google_reward_video_id);
                        }


                        if (rObj.facebook_banner_id != null) {
                            AppUtils.setPrefString(context, "facebook_banner_id", rObj.facebook_banner_id);
                        }

                        if (rObj.facebook_interstitial_id != null) {
                            AppUtils.setPrefString(context, "facebook_interstitial_id", rObj.facebook_interstitial_id);
                        }

                        if (rObj.facebook_native_banner_id != null) {
                            AppUtils.setPrefString(context, "facebook_native_banner_id", rObj.facebook_native_banner_id);
                        }

                        if (rObj.facebook_native_id != null) {
                            AppUtils.setPrefString(context, "facebook_native_id", rObj.facebook_native_id);
                        }


                        //assign add data and position of direct add
                        AppUtils.setPrefInt(context, "add_data", rObj.add_data);
                        // add_data and direct_position are written without a presence check,
                        // unlike the strings, so every successful call overwrites them;
                        // direct_position is what canShowDirectAd compares the counter against.
                        AppUtils.setPrefInt(context, "direct_position", rObj.direct_position);

                        // meta_data is stored as a raw JSON string, which setMetaDataResponse and
                        // setAdDisplayIds parse on their own.
                        if (rObj.meta_data != null) {
                            AppUtils.setPrefString(context, "meta_data", rObj.meta_data);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the copy partway, and keys already written keep their new values.
            Logger.logException(e);
        }
    }


    /**
     * method to setMetaDataResponse
     */
    public static void setMetaDataResponse(Context context) {
        // reset data
        AppUtils.setPrefLong(context, "impressions_interval", 0);
        // These reset values are written before parsing, so if meta_data is empty or fails to
        // parse, both impression intervals stay 0 (no limit) and the rewarded check has nothing
        // pending.
        AppUtils.setPrefLong(context, "actual_impressions_interval", 0);
        // Setting the mark to now means the interval checks measure elapsed time from this call.
        AppUtils.setPrefLong(context, "previous_load_add_timemills", System.currentTimeMillis());

        AppUtils.setPrefLong(context, "rewarded_video_ad_impressions_interval", 0);
        AppUtils.setPrefLong(context, "rewarded_video_ad_impressions_interval_temp", 0);
        AppUtils.setPrefBoolean(context, "check_google_rewarded_video_ad", false);

        // Default of one hour (3600000 ms), replaced below when the meta data gives a nonzero
        // value.
        AppUtils.setPrefLong(context, "last_update_data_interval", DateUtils.HOUR_IN_MILLIS);

        String meta_data_str = AppUtils.getPrefString(context, "meta_data", "");
        if (meta_data_str != null && meta_data_str.length() > 0) {
            try {
                Type metaDataType = new TypeToken<MetaDataCategory>() {
                }.getType();
                MetaDataCategory meta_data = new Gson().fromJson(meta_data_str, metaDataType);
                if (meta_data != null) {
                    // A nonzero interval is stored as the base and then randomized by
                    // setAdImpressionsInterval, which reads that base, so the base must be written
                    // first.
                    if (meta_data.impressions_interval != 0) {
                        Logger.logInfo(TAG, "setMetaDataResponse impressions_interval:" + meta_data.impressions_interval);
                        AppUtils.setPrefLong(context, "actual_impressions_interval", meta_data.impressions_interval);
                        setAdImpressionsInterval(context);
                    }

                    // The rewarded step is stored as given; zero keeps the reset value of 0.
                    if (meta_data.rewarded_video_ad_impressions_interval != 0) {
                        Logger.logInfo(TAG, "setMetaDataResponse rewarded_video_ad_impressions_interval:" + meta_data.rewarded_video_ad_impressions_interval);
                        AppUtils.setPrefLong(context, "rewarded_video_ad_impressions_interval", meta_data.rewarded_video_ad_impressions_interval);
                    }

                    Logger.logInfo(TAG, "setMetaDataResponse check_google_rewarded_video_ad:" + meta_data.check_google_rewarded_video_ad);
                    // Only the value 1 turns this flag on; anything else stores false.
                    if (meta_data.check_google_rewarded_video_ad == 1)
                        AppUtils.setPrefBoolean(context, "check_google_rewarded_video_ad", true);
                    else AppUtils.setPrefBoolean(context, "check_google_rewarded_video_ad", false);

                    // clear_data_count is not reset above, so a zero here keeps whatever value was
                    // stored before.
                    if (meta_data.clear_data_count != 0) {
                        Logger.logInfo(TAG, "setMetaDataResponse clear_data_count:" + meta_data.clear_data_count);
                        AppUtils.setPrefInt(context, "clear_data_count", meta_data.clear_data_count);
                    }


                    // A zero keeps the one-hour default written above.
                    if (meta_data.last_update_data_interval != 0) {
                        Logger.logInfo(TAG, "setMetaDataResponse last_update_data_interval:" + meta_data.last_update_data_interval);
                        AppUtils.setPrefLong(context, "last_update_data_interval", meta_data.last_update_data_interval);
                    }
                }
            } catch (Exception e) {
                // A parse failure leaves the reset values written above.
                e.printStackTrace();
            }
        }
    }


    /**
     * method to setAdDisplayIds
     */
    public static void setAdDisplayIds(Context context) {

        // reset data
        AppUtils.setPrefString(context, "ad_display_banner_activity_data", "");
        // The allow-lists are cleared first, so a list that is missing or empty in the
        // configuration ends up as the empty string, which the allow-list check in this class
        // treats as no restriction.
        AppUtils.setPrefString(context, "ad_display_interstitial_activity_data", "");
        AppUtils.setPrefString(context, "ad_display_native_banner_activity_data", "");
        AppUtils.setPrefString(context, "ad_display_native_activity_data", "");

        String meta_data = AppUtils.getPrefString(context, "meta_data", "");
        if (meta_data != null && meta_data.length() > 0) {
            try {
                Type metaDataType = new TypeToken<MetaDataCategory>() {
                }.getType();
                MetaDataCategory rObj = new Gson().fromJson(meta_data, metaDataType);
                if (rObj != null) {
                    // get hour or time and devide by size
                    int numberOfSlot;
                    // The hour of day, 0 to 23, picks one id from each list as hourOfDay % size,
                    // so the chosen id rotates by hour. For example, hour 14 with 3 ids picks
                    // index 2; with more than 24 ids, entries past index 23 are never picked.
                    int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    Logger.logInfo(TAG, "setAddIdsDataResponse hourOfDay:" + hourOfDay);

                    // Each list is used only when it is non-null and non-empty, which also keeps
                    // the modulo from dividing by zero; otherwise the id stored by
                    // setAppResponseData stays.
                    if (rObj.google_banner_id_data != null && !rObj.google_banner_id_data.isEmpty()) {
                        // get hour or time and devide by size
                        numberOfSlot = hourOfDay % rObj.google_banner_id_data.size();
                        AppUtils.setPrefString(context, "google_banner_id", rObj.google_banner_id_data.get(numberOfSlot));
                        // Logs the id as read back through a new AppConfig instance.
                        Logger.logInfo(TAG, "setAddIdsDataResponse google_banner_id>>" + new AppConfig().getGoogleBannerId(context));
                    }

                    if (rObj.google_interstitial_id_data != null && !rObj.google_interstitial_id_data.isEmpty()) {
                        // get hour or time and devide by size
                        numberOfSlot = hourOfDay % rObj.google_interstitial_id_data.size();
                        AppUtils.setPrefString(context, "google_interstitial_id", rObj.google_interstitial_id_data.get(numberOfSlot));
                        Logger.logInfo(TAG, "setAddIdsDataResponse google_interstitial_id>>" + new AppConfig().getGoogleInterstitialId(context));
                    }

                    if (rObj.google_native_banner_id_data != null && !rObj.google_native_banner_id_data.isEmpty()) {
                        // get hour or time and devide by size
                        numberOfSlot = hourOfDay % rObj.google_native_banner_id_data.size();
                        AppUtils.setPrefString(context, "google_native_banner_id", rObj.google_native_banner_id_data.get(numberOfSlot));
                        Logger.logInfo(TAG, "setAddIdsDataResponse google_native_banner_id>>" + new AppConfig().getGoogleNativeBannerId(context));
                    }

                    if (rObj.google_native_advance_id_data != null && !rObj.google_native_advance_id_data.isEmpty()) {
                        // get hour or time and devide by size
                        numberOfSlot = hourOfDay % rObj.google_native_advance_id_data.size();
                        AppUtils.setPrefString(context, "google_native_advance_id", rObj.google_native_advance_id_data.get(numberOfSlot));
                        Logger.logInfo(TAG, "setAddIdsDataResponse google_native_advance_id>>" + new AppConfig().getGoogleNativeAdvanceId(context));
                    }

                    // Same hourly selection as above, applied to the next network's id keys.
                    if (rObj.facebook_banner_id_data != null && !rObj.facebook_banner_id_data.isEmpty()) {
                        // get hour or time and devide by size
                        numberOfSlot = hourOfDay % rObj.facebook_banner_id_data.size();
                        AppUtils.setPrefString(context, "facebook_banner_id", rObj.facebook_banner_id_data.get(numberOfSlot));
                        Logger.logInfo(TAG, "setAddIdsDataResponse facebook_banner_id>>" + new AppConfig().getFacebookBannerId(context));
                    }

                    if (rObj.facebook_interstitial_id_data != null && !rObj.facebook_interstitial_id_data.isEmpty()) {
                        // get hour or time and devide by size
                        numberOfSlot = hourOfDay % rObj.facebook_interstitial_id_data.size();
                        AppUtils.setPrefString(context, "facebook_interstitial_id", rObj.facebook_interstitial_id_data.get(numberOfSlot));
                        Logger.logInfo(TAG, "setAddIdsDataResponse facebook_interstitial_id>>" + new AppConfig().getFacebookInterstitialId(context));
                    }

                    if (rObj.facebook_native_banner_id_data != null && !rObj.facebook_native_banner_id_data.isEmpty()) {
                        // get hour or time and devide by size
                        numberOfSlot = hourOfDay % rObj.facebook_native_banner_id_data.size();
                        AppUtils.setPrefString(context, "facebook_native_banner_id", rObj.facebook_native_banner_id_data.get(numberOfSlot));
                        Logger.logInfo(TAG, "setAddIdsDataResponse facebook_native_banner_id>>" + new AppConfig().getFacebookNativeBannerId(context));
                    }

                    if (rObj.facebook_native_id_data != null && !rObj.facebook_native_id_data.isEmpty()) {
                        // get hour or time and devide by size
                        numberOfSlot = hourOfDay % rObj.facebook_native_id_data.size();
                        AppUtils.setPrefString(context, "facebook_native_id", rObj.facebook_native_id_data.get(numberOfSlot));
                        Logger.logInfo(TAG, "setAddIdsDataResponse facebook_native_id>>" + new AppConfig().getFacebookNativeId(context));
                    }


                    // Each activity list is joined into one string by AppUtils.joinStrings and
                    // stored under the key that the allow-list check later splits on commas.
                    if (rObj.ad_display_banner_activity_data != null && !rObj.ad_display_banner_activity_data.isEmpty()) {
                        AppUtils.setPrefString(context, "ad_display_banner_activity_data", AppUtils.joinStrings(rObj.ad_display_banner_activity_data));
                        Logger.logInfo(TAG, "setAddIdsDataResponse ad_display_banner_activity_data>>" + AppUtils.getPrefString(context, "ad_display_banner_activity_data", ""));
                    }
                    if (rObj.ad_display_interstitial_activity_data != null && !rObj.ad_display_interstitial_activity_data.isEmpty()) {
                        AppUtils.setPrefString(context, "ad_display_interstitial_activity_data", AppUtils.joinStrings(rObj.ad_display_interstitial_activity_data));
                        Logger.logInfo(TAG, "setAddIdsDataResponse ad_display_interstitial_activity_data>>" + AppUtils.getPrefString(context, "ad_display_interstitial_activity_data", ""));
                    }
                    if (rObj.ad_display_native_banner_activity_data != null && !rObj.ad_display_native_banner_activity_data.isEmpty()) {
                        AppUtils.setPrefString(context, "ad_display_native_banner_activity_data", AppUtils.joinStrings(rObj.ad_display_native_banner_activity_data));
                        Logger.logInfo(TAG, "setAddIdsDataResponse ad_display_native_banner_activity_data>>" + AppUtils.getPrefString(context, "ad_display_native_banner_activity_data", ""));
                    }
                    if (rObj.ad_display_native_activity_data != null && !rObj.ad_display_native_activity_data.isEmpty()) {
                        AppUtils.setPrefString(context, "ad_display_native_activity_data", AppUtils.joinStrings(rObj.ad_display_native_activity_data));
                        Logger.logInfo(TAG, "setAddIdsDataResponse ad_display_native_activity_data>>" + AppUtils.getPrefString(context, "ad_display_native_activity_data", ""));
                    }
                }
            } catch (Exception e) {
                // A parse failure leaves the allow-lists empty and the ids unchanged.
                e.printStackTrace();
            }
        }
    }


    /**
     * method to get sponsored_app_data
     */
    public static ArrayList<SponsoredAppData> getSponsoredApps(Context context) {
        // Always returns a list, empty when there is no cached response, the status is not 1, the
        // list is missing or empty, or parsing fails.
        ArrayList<SponsoredAppData> sponsoredAppDataArrayList = new ArrayList<SponsoredAppData>();
        try {
            String res = AppUtils.getPrefString(context, "last_responce_data", "");
            if (res != null && res.length() > 0) {
                Type responseType = new TypeToken<ResponseApp>() {
                }.getType();
                ResponseApp rObj = new Gson().fromJson(res, responseType);
                if (rObj != null) {
                    if (rObj.statuscode == 1) {
                        if (rObj.sponsoredAppDataArrayList != null && !rObj.sponsoredAppDataArrayList.isEmpty()) {
                            // Used to leave this app out of its own sponsored list.
                            String currentPackageName = context.getPackageName();
                            for (int i = 0; i < rObj.sponsoredAppDataArrayList.size(); i++) {
                                // Entries whose package_name equals this app's package are
                                // dropped; because equals is called on the current name, an entry
                                // with a null package_name is kept.
                                if (!currentPackageName.equals(rObj.sponsoredAppDataArrayList.get(i).package_name)) // except same application
                                    sponsoredAppDataArrayList.add(rObj.sponsoredAppDataArrayList.get(i));
                            }
                            // The order is randomized on each call, so callers get a different
                            // order each time.
                            Collections.shuffle(sponsoredAppDataArrayList);// shuffle list
                            Collections.shuffle(sponsoredAppDataArrayList);// shuffle list
                        }
                    }
                }
            }
        } catch (Exception e) {
            // If an exception is thrown inside the loop, the entries added so far are returned
            // without being shuffled.
            Logger.logException(e);
        }

        return sponsoredAppDataArrayList;
    }

    /**
     * method to increment load counter
     */
    public static void incrementInterstitialLoadCount(Context activity) {
        //increment counter
        AppUtils.setPrefInt(activity, "interstitial_ad_loading_generate_count", AppUtils.getPrefInt(activity, "interstitial_ad_loading_generate_count", 1) + 1);
    }

    /**
     * method to reset load counter
     */
    public static void resetInterstitialLoadCount(Context activity) {
        // The load count starts at 1. Reset stores 1, and the increment also treats a missing
        // value as 1, so the first increment after a reset or on a fresh install stores 2.
        AppUtils.setPrefInt(activity, "interstitial_ad_loading_generate_count", 1);
    }

}
