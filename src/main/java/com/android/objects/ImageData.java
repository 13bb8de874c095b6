/*
 * Holds one picture's fields as Gson reads them from a server answer; every value, width and
 * height included, stays a String.
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageData implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("hash")
    public String hash;

    @SerializedName("width")
    public String width;

    @SerializedName("height")
    public String height;
}
