/*
 * Entry screen with three buttons that open home, the saved videos and the policy screen, plus a
 * horizontal list of apps fetched as JSON from the apps_url resource. The fetch runs on OkHttp's
 * thread. The parsed list is set as the adapter on the UI thread, provided the screen is not
 * finishing.
 */
package com.dranolia.vflydata.VideoStatus_ExtraActivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_DownloadedVideo;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_Main;
import com.dranolia.vflydata.VideoStatus_Adpaters.VideoStatus_OurApps;
import com.dranolia.vflydata.VideoStatus_Modal.VideoStatus_SplashModal;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Start screen: the ways to home, my videos and the policy, and the list of our other apps.
 */
public class VideoStatus_Start extends AppCompatActivity {

    /**
     * Has no adapter until loadOurApps gets a usable answer.
     */
    private RecyclerView ourAppsRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videostatus_activity_start);
        findViewById(R.id.bt_start).setOnClickListener(view -> startActivity(new Intent(this, VideoStatus_Main.class)));
        findViewById(R.id.bt_my_videos).setOnClickListener(view -> startActivity(new Intent(this, VideoStatus_DownloadedVideo.class)));
        findViewById(R.id.bt_policy).setOnClickListener(view -> startActivity(new Intent(this, VideoStatus_Policy.class)));
        ourAppsRecyclerView = findViewById(R.id.rv_our_apps);
        ourAppsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        loadOurApps();
    }

    /**
     * With no answer the list stays empty.
     */
    private void loadOurApps() {
        Request request = new Request.Builder().url(getString(R.string.apps_url)).build();
        // A new OkHttpClient is made for each call, and enqueue runs the request off the main
        // thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string and parsed by Gson; this callback runs off
                // the UI thread, hence runOnUiThread below.
                final VideoStatus_SplashModal splashModal = new Gson().fromJson(response.body().string(), VideoStatus_SplashModal.class);
                runOnUiThread(() -> {
                    // A parse that yields null or no appdetailData leaves the list as it is, and a
                    // closing screen is skipped.
                    if (splashModal != null && splashModal.appdetailData != null && !isFinishing()) {
                        ourAppsRecyclerView.setAdapter(new VideoStatus_OurApps(VideoStatus_Start.this, splashModal.appdetailData));
                    }
                });
            }
        });
    }
}
