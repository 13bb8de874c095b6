package com.android.objects;

import com.elrovik.photoeditor.u1.c;

/**
 * All four fields start null, since none has an initial value.
 */
public class SponsoredAppData {

    @c("app_name")
    public String app_name;

    @c("banner_url")
    public String banner_url;

    @c("package_name")
    public String package_name;

    @c("app_icon_url")
    public String app_icon_url;

}
