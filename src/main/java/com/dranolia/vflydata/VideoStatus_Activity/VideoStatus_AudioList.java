package com.dranolia.vflydata.VideoStatus_Activity;

import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_MainApp;

public class VideoStatus_AudioList extends VideoStatus_MainApp {

    public void clickedAudioPlay(int position) {
    }

    public void clickedAudioUse(int position) {
    }

    public void changedAudioStartTime(int startTime) {
    }

    public void audioSelected(int startTime) {
    }
}
