/*
 * Plays the file named by SAVED_FILE_PATH in a loop, reusing the player layout and
 * VideoPlay_VFly.playVideo. Only the share button is shown, and it shares that same path.
 */
package com.dranolia.vflydata.VideoStatus_Activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_MainApp;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_String;

import java.io.File;

/**
 * Save screen: plays the video just made and offers to share it.
 */
public class VideoStatus_SaveVideo extends VideoStatus_MainApp {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videostatus_activity_player);
        final String filePath = getIntent().getStringExtra(VideoStatus_String.SAVED_FILE_PATH);
        // Without the extra, new File(null) throws.
        VideoPlay_VFly.playVideo(this, Uri.fromFile(new File(filePath)));
        View shareButton = findViewById(R.id.bt_share);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(view -> shareVideoWIthShareIntent(filePath));
    }
}
