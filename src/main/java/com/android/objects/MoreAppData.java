/*
 * Gson model of one app entry; each public field is filled from the JSON key of the same name, and
 * missing keys stay null.
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

public class MoreAppData {
    @SerializedName(value = "package_name")
    public String package_name;

    @SerializedName(value = "app_name")
    public String app_name;

    @SerializedName(value = "app_icon_url")
    public String app_icon_url;

    @SerializedName(value = "banner_url")
    public String banner_url;

    public MoreAppData() {
    }
}
