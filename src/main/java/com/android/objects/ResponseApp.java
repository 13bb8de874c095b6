package com.android.objects;

import com.elrovik.photoeditor.u1.c;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseApp implements Serializable {

    /**
     * Several field names differ from their annotation values: message/msg,
     * current_version_code/current_app_version, update_app/is_update and add_data/ad_data.
     * Renaming one side leaves the other unchanged.
     */
    @c("msg")
    public String message;
    @c("statuscode")
    public int statuscode;
    @c("token")
    public String token;
    @c("current_app_version")
    public int current_version_code;
    @c("is_update")
    public int update_app;
    @c("update_app_url")
    public String update_url;

    @c("account_short_url")
    public String account_short_url;
    @c("account_privacy_policy")
    public String account_privacy_policy;
    @c("account_name")
    public String account_name;
    @c("account_email")
    public String account_email;
    @c("category_id")
    public String category_id;
    @c("shayari_category_id")
    public String shayari_category_id;
    @c("meta_data")
    public String meta_data;
    @c("facebook_ad")
    public int facebook_ad = 0;
    @c("startapp_ad")
    public int startapp_ad = 0;
    /**
     * Only direct_add and set_cancelable start at 1; every other int flag in this class starts at
     * 0.
     */
    @c("direct_add")
    public int direct_add = 1;
    @c("direct_add_progress")
    public int direct_add_progress = 0;
    @c("show_progress")
    public int show_progress = 0;
    @c("set_cancelable")
    public int set_cancelable = 1;
    @c("rotate_data")
    public int rotate_data = 0;
    @c("ad_data")
    public int add_data = 0;
    @c("direct_position")
    public int direct_position = 0;

    //add ids///////////////////////////

    @c("google_banner_id")
    public String google_banner_id;
    @c("google_interstitial_id")
    public String google_interstitial_id;

    @c("google_native_banner_id")
    public String google_native_banner_id;
    @c("google_native_advance_id")
    public String google_native_advance_id;

    @c("facebook_banner_id")
    public String facebook_banner_id;
    @c("facebook_interstitial_id")
    public String facebook_interstitial_id;

    @c("facebook_native_banner_id")
    public String facebook_native_banner_id;
    @c("facebook_native_id")
    public String facebook_native_id;
    @c("google_reward_video_id")
    public String google_reward_video_id;
    /**
     * Starts as an empty list rather than null.
     */
    @c("related")
    public ArrayList<SponsoredAppData> sponsoredAppDataArrayList=new ArrayList<>();
}
