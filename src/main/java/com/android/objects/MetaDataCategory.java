/*
 * Gson-mapped settings block holding timing intervals, counters, ad unit id lists for two ad
 * networks, per-screen ad display lists and the dashboard categories. Every field has an initial
 * value, so any key missing from the JSON leaves that default in place instead of null or zero.
 * The categories reuse DashCategoryData, so both parsing paths share one category shape.
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MetaDataCategory  implements Serializable{

    /**
     * The interval fields start at 0 when the server omits them; what unit they use is set by the
     * code that reads them.
     */
    @SerializedName("impressions_interval")
    public long impressions_interval = 0;

    @SerializedName("rewarded_video_ad_impressions_interval")
    public long rewarded_video_ad_impressions_interval = 0;

    @SerializedName("check_google_rewarded_video_ad")
    public int check_google_rewarded_video_ad = 0;

    /**
     * Starts at 7 rather than 0, so a payload without clear_data_count still carries a nonzero
     * count.
     */
    @SerializedName("clear_data_count")
    public int clear_data_count = 7;

    @SerializedName("last_update_data_interval")
    public long last_update_data_interval = 0;

    /**
     * The id lists start empty, so callers can read size() or iterate without a null check when a
     * key is absent.
     */
    @SerializedName("google_banner_id_data")
    public ArrayList<String> google_banner_id_data = new ArrayList<>();

    @SerializedName("google_interstitial_id_data")
    public ArrayList<String> google_interstitial_id_data = new ArrayList<>();

    @SerializedName("google_native_banner_id_data")
    public ArrayList<String> google_native_banner_id_data = new ArrayList<>();

    @SerializedName("google_native_advance_id_data")
    public ArrayList<String> google_native_advance_id_data = new ArrayList<>();

    @SerializedName("facebook_banner_id_data")
    public ArrayList<String> facebook_banner_id_data = new ArrayList<>();

    @SerializedName("facebook_interstitial_id_data")
    public ArrayList<String> facebook_interstitial_id_data = new ArrayList<>();

    @SerializedName("facebook_native_banner_id_data")
    public ArrayList<String> facebook_native_banner_id_data = new ArrayList<>();

    @SerializedName("facebook_native_id_data")
    public ArrayList<String> facebook_native_id_data = new ArrayList<>();

    /**
     * These four lists are plain strings keyed per ad format; matching them to screens happens in
     * the code that reads them.
     */
    @SerializedName("ad_display_banner_activity_data")
    public ArrayList<String> ad_display_banner_activity_data = new ArrayList<>();

    @SerializedName("ad_display_interstitial_activity_data")
    public ArrayList<String> ad_display_interstitial_activity_data = new ArrayList<>();

    @SerializedName("ad_display_native_banner_activity_data")
    public ArrayList<String> ad_display_native_banner_activity_data = new ArrayList<>();

    @SerializedName("ad_display_native_activity_data")
    public ArrayList<String> ad_display_native_activity_data = new ArrayList<>();

    /**
     * The JSON key dash_category differs from the field name, so renaming the field is safe but
     * changing the annotation breaks parsing.
     */
    @SerializedName("dash_category")
    public ArrayList<DashCategoryData> dashCategoryDataArrayList = new ArrayList<>();

}
