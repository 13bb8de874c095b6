package com.android.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a category's images as the server answers it.
 */
public class Category implements Serializable {

    @SerializedName("statuscode")
    public int statuscode;

    @SerializedName("data")
    public ArrayList<ImageData> imageData;

    /**
     * The total arrives as a string, not a number.
     */
    @SerializedName("total_count")
    public String total_count;
}
