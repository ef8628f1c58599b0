package com.dranolia.vflydata.VideoStatus_Activity;

import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_MainApp;

public class VideoStatus_Main extends VideoStatus_MainApp {
}
