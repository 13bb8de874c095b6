package com.android.objects;

import com.elrovik.photoeditor.u1.c;

import java.io.Serializable;
import java.util.ArrayList;

public class DashCategoryDataList implements Serializable {

    @c("msg")
    public String msg;

    @c("statuscode")
    public int statuscode;

    /**
     * Starts as an empty list, so a newly built instance never holds null here.
     */
    @c("data")
    public ArrayList<DashCategoryData> dashCategoryDatas=new ArrayList<>();
}
