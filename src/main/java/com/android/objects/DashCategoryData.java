package com.android.objects;

import com.elrovik.photoeditor.u1.c;

import java.io.Serializable;

public class DashCategoryData implements Serializable {

    /**
     * Starts true on every new instance; only an explicit assignment makes it false.
     */
    @c("parent_id")
    public boolean is_parent_id=true;

    @c("category_id")
    public String category_id;

    @c("category_name")
    public String category_name;

    @c("category_slug")
    public String category_slug;

    @c("category_image_url")
    public String category_image_url;

}
