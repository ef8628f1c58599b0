package com.dranolia.vflydata.VideoStatus_Activity;

import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_MainApp;

public class VideoCreating_VFly extends VideoStatus_MainApp {

    public void clickedOnImageSelectionAdapter(int position) {
    }

    public void openAudioListActivity() {
    }
}
