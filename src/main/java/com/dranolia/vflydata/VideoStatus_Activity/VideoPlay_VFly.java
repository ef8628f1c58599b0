package com.dranolia.vflydata.VideoStatus_Activity;

import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_MainApp;

public class VideoPlay_VFly extends VideoStatus_MainApp {
}
