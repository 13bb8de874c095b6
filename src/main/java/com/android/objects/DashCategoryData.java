/*
 * Gson-mapped record for one dashboard category: its id, name, slug and image URL, plus a parent
 * flag, all readable as plain public fields.
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DashCategoryData implements Serializable {

    /**
     * Starts true, so it stays true when the JSON has no parent_id key.
     */
    @SerializedName("parent_id")
    public boolean is_parent_id=true;

    @SerializedName("category_id")
    public String category_id;

    @SerializedName("category_name")
    public String category_name;

    @SerializedName("category_slug")
    public String category_slug;

    @SerializedName("category_image_url")
    public String category_image_url;

}
