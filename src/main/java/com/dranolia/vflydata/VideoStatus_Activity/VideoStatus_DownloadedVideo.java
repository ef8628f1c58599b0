/*
 * Lists the video files in the external output directory, newest first, in a two-column grid.
 * loadSavedVideos builds the path list and hands it to the adapter. It runs again on return from a
 * deletion, so the grid drops removed files.
 */
package com.dranolia.vflydata.VideoStatus_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Adpaters.VideoStatus_HomeVideo;
import com.dranolia.vflydata.VideoStatus_MadeByApp.VideoStatus_ThemeitemDecoration;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_MainApp;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * My videos: the saved videos, newest first. The player returns RESULT_OK under DELETED_VIDEO
 * after deleting one, and the list is read again.
 */
public class VideoStatus_DownloadedVideo extends VideoStatus_MainApp {
    /**
     * Request code expected when the player is opened from here; onActivityResult reloads only for
     * this code with RESULT_OK.
     */
    public static final int DELETED_VIDEO = 101;
    private VideoStatus_HomeVideo homeVideoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videostatus_activity_downloaded);
        RecyclerView videosRecyclerView = findViewById(R.id.rv_downloaded);
        videosRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        videosRecyclerView.addItemDecoration(new VideoStatus_ThemeitemDecoration(this, VideoStatus_Utils.dpToPx(this, 4)));
        homeVideoAdapter = new VideoStatus_HomeVideo(this, true);
        videosRecyclerView.setAdapter(homeVideoAdapter);
        loadSavedVideos();
    }

    private void loadSavedVideos() {
        // listFiles returns null when the directory is missing or unreadable, and that case is
        // treated as empty.
        File[] files = new File(VideoStatus_Utils.getExternalDirectoryPath(this)).listFiles();
        List<File> videos = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            // Keeps only the names that VideoStatus_Utils.isVideoFile accepts.
            if (VideoStatus_Utils.isVideoFile(file.getName())) {
                videos.add(file);
            }
        }
        // The arguments are swapped so that files with larger lastModified values come first.
        Collections.sort(videos, (first, second) -> Long.compare(second.lastModified(), first.lastModified()));
        List<String> paths = new ArrayList<>();
        for (File video : videos) {
            paths.add(video.getAbsolutePath());
        }
        homeVideoAdapter.replaceDownloadedVideoList(paths);
        // The empty message shows when no file matched.
        findViewById(R.id.tv_no_video).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DELETED_VIDEO && resultCode == RESULT_OK) {
            loadSavedVideos();
        }
    }
}
