/*
 * Pages effects from the API into a two-column grid, PAGE_SIZE at a time, using the adapter's
 * current count as the offset. isLoading keeps overlapping requests out, and isLastPage stops
 * paging once a short page arrives. On create the screen also checks, at most once per day,
 * whether a newer release exists and offers the store page. The feedback button sends the trimmed
 * text along with the device id.
 */
package com.dranolia.vflydata.VideoStatus_Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Adpaters.VideoStatus_HomeVideo;
import com.dranolia.vflydata.VideoStatus_MadeByApp.VideoStatus_ThemeitemDecoration;
import com.dranolia.vflydata.VideoStatus_Modal.VideoStatus_EffectModal;
import com.dranolia.vflydata.VideoStatus_Modal.VideoStatus_ObjectModal;
import com.dranolia.vflydata.VideoStatus_Services.VideoStatus_ServiceResponse;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_EndlessScroll;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_MainApp;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_String;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: the effects from the API in a two-column grid, a page at a time, the daily update
 * check and the feedback dialog.
 */
public class VideoStatus_Main extends VideoStatus_MainApp {
    /**
     * A page shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 4;
    private VideoStatus_HomeVideo homeVideoAdapter;
    /**
     * True while a page request is out; both callbacks clear it.
     */
    private boolean isLoading;
    /**
     * Set once a page comes back with fewer than PAGE_SIZE effects; when the last page is full,
     * one more request is needed, which returns fewer.
     */
    private boolean isLastPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videostatus_activity_main);
        RecyclerView videosRecyclerView = findViewById(R.id.rv_videos);
        videosRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        videosRecyclerView.addItemDecoration(new VideoStatus_ThemeitemDecoration(this, VideoStatus_Utils.dpToPx(this, 4)));
        homeVideoAdapter = new VideoStatus_HomeVideo(this, false);
        videosRecyclerView.setAdapter(homeVideoAdapter);
        // The scroll listener fires again and again at the end: loadEffects asks each page once.
        videosRecyclerView.addOnScrollListener(new VideoStatus_EndlessScroll() {
            @Override
            public void onScrolledToEnd() {
                loadEffects();
            }
        });
        findViewById(R.id.bt_feedback).setOnClickListener(view -> showFeedbackDialog());
        loadEffects();
        checkLatestRelease();
    }

    private void loadEffects() {
        if (isLoading || isLastPage) {
            return;
        }
        isLoading = true;
        // The offset is the number of effects already shown, for example 8 after two full pages.
        final int skip = homeVideoAdapter.effectList.size();
        videoStatusService.getEffectsList(skip, PAGE_SIZE, null, null).enqueue(new Callback<VideoStatus_ServiceResponse<List<VideoStatus_EffectModal>>>() {
            @Override
            public void onResponse(Call<VideoStatus_ServiceResponse<List<VideoStatus_EffectModal>>> call, Response<VideoStatus_ServiceResponse<List<VideoStatus_EffectModal>>> response) {
                isLoading = false;
                // A null body leaves isLastPage as it is, so the next scroll to the end asks for
                // the same page again.
                if (response.body() == null) {
                    showMessage(R.string.load_failed);
                    return;
                }
                List<VideoStatus_EffectModal> effects = response.body().getData();
                isLastPage = effects.size() < PAGE_SIZE;
                // The first page replaces the list, and later pages are appended.
                if (skip == 0) {
                    homeVideoAdapter.replaceVideoList(effects);
                } else {
                    homeVideoAdapter.addToVideoList(effects);
                }
            }

            @Override
            public void onFailure(Call<VideoStatus_ServiceResponse<List<VideoStatus_EffectModal>>> call, Throwable t) {
                isLoading = false;
                showMessage(R.string.load_failed);
            }
        });
    }

    /**
     * Asks for the latest release at most once a day and offers the store page when it is newer
     * than this app.
     */
    private void checkLatestRelease() {
        // Formatted as yyyyMMdd with Locale.US, so the stamp compares as plain text whatever the
        // device locale.
        final String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(VProvider.getCheckAppVersionTime())) {
            return;
        }
        videoStatusService.getLatestRelease().enqueue(new Callback<VideoStatus_ServiceResponse<VideoStatus_ObjectModal>>() {
            @Override
            public void onResponse(Call<VideoStatus_ServiceResponse<VideoStatus_ObjectModal>> call, Response<VideoStatus_ServiceResponse<VideoStatus_ObjectModal>> response) {
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                // The day is stored only after a usable answer, so a failed check is tried again
                // on the next launch.
                VProvider.setCheckAppVersionTime(today);
                VideoStatus_ObjectModal release = response.body().getData();
                // The isFinishing check keeps the dialog from being shown on a screen that is
                // closing.
                if (release.getVersion() > getVersionCode() && !isFinishing()) {
                    new AlertDialog.Builder(VideoStatus_Main.this)
                            .setTitle(release.getVersion_name())
                            .setMessage(release.getWhats_new())
                            .setPositiveButton(R.string.update, (dialog, which) -> startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(VideoStatus_String.PLAY_STORE_URL))))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<VideoStatus_ServiceResponse<VideoStatus_ObjectModal>> call, Throwable t) {
            }
        });
    }

    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives 0, so any positive release version counts as newer.
            return 0;
        }
    }

    private void showFeedbackDialog() {
        final EditText feedbackEditText = new EditText(this);
        feedbackEditText.setHint(R.string.feedback_hint);
        // The text is trimmed before sending, so feedback made only of whitespace counts as empty.
        new AlertDialog.Builder(this)
                .setTitle(R.string.feedback)
                .setView(feedbackEditText)
                .setPositiveButton(R.string.send, (dialog, which) -> sendFeedback(feedbackEditText.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void sendFeedback(String feedback) {
        if (feedback.isEmpty()) {
            showMessage(R.string.feedback_empty);
            return;
        }
        videoStatusService.sendFeedback(VProvider.getOneSignalDeviceId(), feedback).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An HTTP error answer also shows the failure message.
                showMessage(response.isSuccessful() ? R.string.feedback_sent : R.string.load_failed);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showMessage(R.string.load_failed);
            }
        });
    }

    private void showMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }
}
