/*
 * Plays either an effect's preview from its URL or a saved video file, choosing by whether the
 * intent carries an effect, and shows only the buttons that fit that mode. playVideo is shared
 * with the save screen, so both loop the same player view the same way.
 */
package com.dranolia.vflydata.VideoStatus_Activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Modal.VideoStatus_EffectModal;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_MainApp;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_String;

import org.parceler.Parcels;

import java.io.File;

/**
 * Player: an effect's preview, to create a video with it, or a saved video, to share or delete.
 */
public class VideoPlay_VFly extends VideoStatus_MainApp {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videostatus_activity_player);
        final VideoStatus_EffectModal effect = Parcels.unwrap(getIntent().getParcelableExtra(VideoStatus_String.EFFECT));
        final String filePath = getIntent().getStringExtra(VideoStatus_String.SAVED_FILE_PATH);
        // Without an effect, SAVED_FILE_PATH must be set, because new File(null) throws.
        if (effect != null) {
            playVideo(this, Uri.parse(effect.getVideo_url()));
            showButton(R.id.bt_create, view -> checkAndOpenCreateVideoActivity(effect));
        } else {
            playVideo(this, Uri.fromFile(new File(filePath)));
            showButton(R.id.bt_share, view -> shareVideoWIthShareIntent(filePath));
            // Deletes the file and returns RESULT_OK, so a screen that opened this one for a
            // result can reload its list.
            showButton(R.id.bt_delete, view -> {
                new File(filePath).delete();
                setResult(RESULT_OK);
                finish();
            });
        }
    }

    private void showButton(int buttonId, View.OnClickListener listener) {
        View button = findViewById(buttonId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }

    /**
     * Plays the video of the screen's vv_player over and over.
     */
    static void playVideo(VideoStatus_MainApp screen, Uri uri) {
        VideoView videoView = screen.findViewById(R.id.vv_player);
        // Looping is set only once the player is prepared, because the listener is where the
        // MediaPlayer is handed over.
        videoView.setOnPreparedListener(mediaPlayer -> mediaPlayer.setLooping(true));
        videoView.setVideoURI(uri);
        videoView.start();
    }
}
