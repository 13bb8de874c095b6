/*
 * Gson envelope for a category list response, with a message, a numeric status code and the
 * categories found under the JSON key data.
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DashCategoryDataList implements Serializable {

    @SerializedName("msg")
    public String msg;

    @SerializedName("statuscode")
    public int statuscode;

    /**
     * Starts empty, so a response with no data key gives an empty list rather than null.
     */
    @SerializedName("data")
    public ArrayList<DashCategoryData> dashCategoryDatas=new ArrayList<>();
}
