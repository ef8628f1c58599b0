/*
 * Gson mapping for a JSON object whose "appdetail_data" array lists apps, each with id, name, icon
 * and link strings. @Expose keeps these fields when Gson is built to exclude fields without that
 * annotation.
 */
package com.dranolia.vflydata.VideoStatus_Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoStatus_SplashModal {

    @SerializedName("appdetail_data")
    @Expose
    public List<VideoStatus_SplashModal.AppdetailDatum> appdetailData = null;

    public class AppdetailDatum {

        @SerializedName("appid")
        @Expose
        public String appid;
        @SerializedName("appname")
        @Expose
        public String appname;
        @SerializedName("appicon")
        @Expose
        public String appicon;
        @SerializedName("applink")
        @Expose
        public String applink;

    }
}
