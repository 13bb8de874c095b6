/*
 * Gson-mapped app start-up response carrying status, token, update details, account info, ad
 * switches, one ad unit id per format and a list of related apps. Several fields use names that
 * differ from their JSON keys (msg, is_update, ad_data, current_app_version, related), so the
 * annotations, not the field names, decide what gets filled. Int flags and the related list have
 * initial values, so missing keys keep those defaults, while missing string keys leave null.
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseApp implements Serializable {

    /**
     * Filled from msg, not from a key named message.
     */
    @SerializedName("msg")
    public String message;
    @SerializedName("statuscode")
    public int statuscode;
    @SerializedName("token")
    public String token;
    @SerializedName("current_app_version")
    public int current_version_code;
    /**
     * Filled from is_update; the field name update_app does not match the key.
     */
    @SerializedName("is_update")
    public int update_app;
    @SerializedName("update_app_url")
    public String update_url;

    @SerializedName("account_short_url")
    public String account_short_url;
    @SerializedName("account_privacy_policy")
    public String account_privacy_policy;
    @SerializedName("account_name")
    public String account_name;
    @SerializedName("account_email")
    public String account_email;
    @SerializedName("category_id")
    public String category_id;
    @SerializedName("shayari_category_id")
    public String shayari_category_id;
    /**
     * Held as a raw String; nothing here parses it into MetaDataCategory or any other type.
     */
    @SerializedName("meta_data")
    public String meta_data;
    @SerializedName("facebook_ad")
    public int facebook_ad = 0;
    @SerializedName("startapp_ad")
    public int startapp_ad = 0;
    /**
     * direct_add and set_cancelable start at 1, while the other int flags start at 0, so an absent
     * key behaves differently depending on the field.
     */
    @SerializedName("direct_add")
    public int direct_add = 1;
    @SerializedName("direct_add_progress")
    public int direct_add_progress = 0;
    @SerializedName("show_progress")
    public int show_progress = 0;
    @SerializedName("set_cancelable")
    public int set_cancelable = 1;
    @SerializedName("rotate_data")
    public int rotate_data = 0;
    /**
     * Filled from ad_data, not add_data.
     */
    @SerializedName("ad_data")
    public int add_data = 0;
    @SerializedName("direct_position")
    public int direct_position = 0;

    //add ids///////////////////////////

    @SerializedName("google_banner_id")
    public String google_banner_id;
    /**
     * The ad id strings have no initial value, so each is null when its key is absent.
     */
    @SerializedName("google_interstitial_id")
    public String google_interstitial_id;

    @SerializedName("google_native_banner_id")
    public String google_native_banner_id;
    @SerializedName("google_native_advance_id")
    public String google_native_advance_id;

    @SerializedName("facebook_banner_id")
    public String facebook_banner_id;
    @SerializedName("facebook_interstitial_id")
    public String facebook_interstitial_id;

    @SerializedName("facebook_native_banner_id")
    public String facebook_native_banner_id;
    @SerializedName("facebook_native_id")
    public String facebook_native_id;
    @SerializedName("google_reward_video_id")
    public String google_reward_video_id;
    /**
     * Starts empty, so an absent related key gives an empty list.
     */
    @SerializedName("related")
    public ArrayList<SponsoredAppData> sponsoredAppDataArrayList=new ArrayList<>();
}
