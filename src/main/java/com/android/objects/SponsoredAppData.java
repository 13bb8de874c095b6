/*
 * Gson-mapped entry for one related app: name, banner and icon URLs, and package name.
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

public class SponsoredAppData {

    @SerializedName("app_name")
    public String app_name;

    @SerializedName("banner_url")
    public String banner_url;

    @SerializedName("package_name")
    public String package_name;

    @SerializedName("app_icon_url")
    public String app_icon_url;

}
