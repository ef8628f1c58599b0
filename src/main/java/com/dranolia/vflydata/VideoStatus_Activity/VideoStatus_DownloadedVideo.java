package com.dranolia.vflydata.VideoStatus_Activity;

import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_MainApp;

public class VideoStatus_DownloadedVideo extends VideoStatus_MainApp {
    public static final int DELETED_VIDEO = 101;
}
