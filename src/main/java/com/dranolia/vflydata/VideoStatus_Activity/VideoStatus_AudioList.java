/*
 * Reads the device's music from MediaStore into audioList once, shows it, and drives one shared
 * MediaPlayer for previews. playingPosition and the adapter's pause position track which row is
 * playing or paused. Use opens the trim sheet, which calls changedAudioStartTime while the user
 * moves the start and audioSelected when done. The start goes to VProvider and the song path goes
 * back to the caller as the result.
 */
package com.dranolia.vflydata.VideoStatus_Activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Adpaters.VideoStatus_Audio;
import com.dranolia.vflydata.VideoStatus_Fragment.VideoStatus_AudioTrim;
import com.dranolia.vflydata.VideoStatus_MadeByApp.VideoStatus_ItemDecoration;
import com.dranolia.vflydata.VideoStatus_Modal.VideoStatus_AudioModal;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_MainApp;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_String;

import java.util.ArrayList;

/**
 * The device's music: a tap previews a song, "Use" opens the trim sheet, and the chosen start and
 * path go back to the creating screen.
 */
public class VideoStatus_AudioList extends VideoStatus_MainApp {
    /**
     * The album-art URI is built by appending the album id; album 12 gives .../albumart/12.
     */
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    private final ArrayList<VideoStatus_AudioModal> audioList = new ArrayList<>();
    /**
     * One player serves all rows; it is reset before each new song and released in onDestroy.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private VideoStatus_Audio audioAdapter;
    /**
     * -1 means nothing is playing.
     */
    private int playingPosition = -1;
    /**
     * Set by clickedAudioUse and read by audioSelected, so the trim sheet must be opened through
     * Use.
     */
    private int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videostatus_activity_audio_list);
        // The list is filled before the adapter is built, so the empty-state view below reflects
        // the query.
        readDeviceMusic();
        RecyclerView audioRecyclerView = findViewById(R.id.rv_audio);
        audioRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        audioRecyclerView.addItemDecoration(new VideoStatus_ItemDecoration(this));
        audioAdapter = new VideoStatus_Audio(this, audioList);
        audioRecyclerView.setAdapter(audioAdapter);
        findViewById(R.id.tv_no_audio).setVisibility(audioList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void readDeviceMusic() {
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        // Only entries flagged as music are read, sorted by title; a null cursor leaves the list
        // empty.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            audioList.add(new VideoStatus_AudioModal(
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)),
                    ContentUris.withAppendedId(ALBUM_ART_URI, albumId).toString(),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))));
        }
        cursor.close();
    }

    /**
     * A tap on the playing row pauses it; a tap on another row plays that one from its start, or
     * from where it was paused.
     */
    public void clickedAudioPlay(int position) {
        // For example, a tap on row 2 plays it (playing 2); a second tap pauses it (playing -1,
        // paused 2); a third resumes it from the paused spot.
        if (position == playingPosition) {
            mediaPlayer.pause();
            playingPosition = -1;
            audioAdapter.setAudioPlayingPausePosition(-1, position);
            return;
        }
        // Resuming works because the player still holds the paused song.
        if (position == audioAdapter.audioPausePosition) {
            mediaPlayer.start();
        } else if (!playAudio(position)) {
            // When the song fails to play, the row states are left as they were.
            return;
        }
        playingPosition = position;
        audioAdapter.setAudioPlayingPausePosition(position, -1);
    }

    private boolean playAudio(int position) {
        try {
            // reset drops the previous song, and prepare loads the new one synchronously before
            // start.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioList.get(position).getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            return true;
        } catch (Exception e) {
            Toast.makeText(this, R.string.cannot_play, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * "Use" shows only on the playing row, so the preview already holds this song.
     */
    public void clickedAudioUse(int position) {
        selectedPosition = position;
        Bundle arguments = new Bundle();
        // The song length is in milliseconds; fixGap carries the effect length in seconds, or 0 if
        // the intent lacks it.
        arguments.putInt("duration", (int) audioList.get(position).getDuration());
        arguments.putInt("fixGap", getIntent().getIntExtra(VideoStatus_String.EFFECT_DURATION, 0));
        VideoStatus_AudioTrim audioTrim = new VideoStatus_AudioTrim();
        audioTrim.setArguments(arguments);
        audioTrim.show(getSupportFragmentManager(), "audio_trim");
    }

    /**
     * The preview moves to the chosen start, in seconds.
     */
    public void changedAudioStartTime(int startTime) {
        // Converts seconds to milliseconds; a start of 15 seeks to 15000 ms.
        mediaPlayer.seekTo(startTime * 1000);
        mediaPlayer.start();
    }

    public void audioSelected(int startTime) {
        // The start is kept in VProvider, where renderCommand reads it for -ss; only the path goes
        // into the result.
        VProvider.setVideoTime(startTime);
        setResult(RESULT_OK, new Intent().putExtra(VideoStatus_String.AUDIO_PATH, audioList.get(selectedPosition).getPath()));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
