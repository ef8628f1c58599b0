/*
 * Base activity that gives its subclasses a shared provider, a Retrofit client and navigation
 * helpers. Each checkAndOpen method stores the target type and the chosen effect or file path in
 * fields, runs a foreground check, and then calls the matching open method. That method reads the
 * same fields back into intent extras and passes the intent to FBPreLoadAds instead of starting it
 * here. An open method called directly reuses whatever the last check stored. A share helper sends
 * a video file through a FileProvider URI.
 */
package com.dranolia.vflydata.VideoStatus_Util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.dranolia.vflydata.AdsClass.FBPreLoadAds;
import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Activity.VideoCreating_VFly;
import com.dranolia.vflydata.VideoStatus_Activity.VideoPlay_VFly;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_DownloadedVideo;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_SaveVideo;
import com.dranolia.vflydata.VideoStatus_Modal.VideoStatus_EffectModal;
import com.dranolia.vflydata.VideoStatus_Provider.VideoStatus_Provider;
import com.dranolia.vflydata.VideoStatus_Services.VideoStatusService;

import java.io.File;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoStatus_MainApp extends AppCompatActivity {
    public VideoStatus_Provider VProvider;
    public VideoStatusService videoStatusService;
    /**
     * Written by the checkAndOpen methods and read by the open methods, so both must run on this
     * same instance.
     */
    VideoStatus_EffectModal selectedVFlyModalEffect;
    String savedVideoPath;

    public enum NextOpenActivityType {CREATE_VIDEO, VIDEO_PLAYER, SAVED_VIDEO, MUSIC_LIST, NONE}

    /**
     * Starts as NONE and is overwritten by each checkAndOpen method and by openMusicListActivity
     * to name the screen asked for last.
     */
    NextOpenActivityType nextOpenActivityType = NextOpenActivityType.NONE;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity; onStop
     * clears it.
     */
    Handler fullScreenHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VProvider = VideoStatus_Provider.sharedClass(this);
        // Callbacks are posted to the main thread, where the screens touch their views.
        videoStatusService = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build().create(VideoStatusService.class);
    }




    @Override
    public void onStop() {
        super.onStop();
        // A null token removes every pending callback and message, so nothing queued here runs
        // after the activity stops.
        fullScreenHandler.removeCallbacksAndMessages(null);
    }

    public void checkAndOpenCreateVideoActivity(VideoStatus_EffectModal effectModal) {
        nextOpenActivityType = NextOpenActivityType.CREATE_VIDEO;
        selectedVFlyModalEffect = effectModal;
        try {
            // get() blocks the calling thread until the background check returns; when it reports
            // background, nothing opens here and the fields keep the request.
            boolean isForgroundApp = new ForegroundCheckTask().execute(this).get();
            if (isForgroundApp) {
                openCreateVideoActivity();
            }
        } catch (Exception e) {
            // An interrupted wait or an exception inside the task lands here, and the screen opens
            // anyway.
            openCreateVideoActivity();
        }
    }

    public void openCreateVideoActivity() {
        Intent intent = new Intent(VideoStatus_MainApp.this, VideoCreating_VFly.class);
        // Parcels.wrap makes the effect model Parcelable so it fits in the intent under the EFFECT
        // key.
        intent.putExtra(VideoStatus_String.EFFECT, Parcels.wrap(selectedVFlyModalEffect));
        FBPreLoadAds fbPreLoadAds = new FBPreLoadAds();
        // This screen finishes itself only when the ad fails to load, or when onAllEmpty reports
        // no ad, in which case a StartAppAd is shown first.
        fbPreLoadAds.ShowIntertistialWithIntentAds(this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
            @Override
            public void onAdsLoaded() {

            }

            @Override
            public void onAdsDismissed() {
            }

            @Override
            public void onAdsFailedToLoad(int errorcode) {
                finish();

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLoggingImpression() {

            }

            @Override
            public void onAllEmpty() {
                StartAppAd.showAd(VideoStatus_MainApp.this);
                finish();
            }
        });

    }

    public void checkAndOpenSavedVideoActivity(VideoStatus_EffectModal effectModal, String filePath) {
        // Path and effect are stored before the check so openSavedVideoActivity finds them
        // whichever branch runs.
        savedVideoPath = filePath;
        selectedVFlyModalEffect = effectModal;

        nextOpenActivityType = NextOpenActivityType.SAVED_VIDEO;
        try {
            boolean isForgroundApp = new ForegroundCheckTask().execute(this).get();
            if (isForgroundApp) {
                openSavedVideoActivity();
            }
        } catch (Exception e) {
            openSavedVideoActivity();
        }
    }

    public void openSavedVideoActivity() {
        Intent intent = new Intent(VideoStatus_MainApp.this, VideoStatus_SaveVideo.class);
        intent.putExtra(VideoStatus_String.SAVED_FILE_PATH, savedVideoPath);
        intent.putExtra(VideoStatus_String.EFFECT, Parcels.wrap(selectedVFlyModalEffect));
        FBPreLoadAds fbPreLoadAds = new FBPreLoadAds();
        fbPreLoadAds.ShowIntertistialWithIntentAds(this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
            @Override
            public void onAdsLoaded() {

            }

            @Override
            public void onAdsDismissed() {

            }

            @Override
            public void onAdsFailedToLoad(int errorcode) {
                finish();

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLoggingImpression() {

            }

            @Override
            public void onAllEmpty() {
                StartAppAd.showAd(VideoStatus_MainApp.this);
                finish();
            }
        });
    }


    public void checkAndOpenVideoPlayerActivity(VideoStatus_EffectModal effectModal, String filePath) {
        nextOpenActivityType = NextOpenActivityType.VIDEO_PLAYER;
        selectedVFlyModalEffect = effectModal;
        savedVideoPath = filePath;
        try {
            boolean isForgroundApp = new ForegroundCheckTask().execute(this).get();
            if (isForgroundApp) {
                openVideoPlayerActivity();
            }
        } catch (Exception e) {
            openVideoPlayerActivity();
        }
    }

    public void openVideoPlayerActivity() {
        Intent intent = new Intent(VideoStatus_MainApp.this, VideoPlay_VFly.class);
        intent.putExtra(VideoStatus_String.EFFECT, Parcels.wrap(selectedVFlyModalEffect));
        intent.putExtra(VideoStatus_String.SAVED_FILE_PATH, savedVideoPath);

        // A downloaded-video screen opens the player for a result under DELETED_VIDEO and shows no
        // interstitial; every other screen goes through FBPreLoadAds.
        if (this instanceof VideoStatus_DownloadedVideo) {
            startActivityForResult(intent, VideoStatus_DownloadedVideo.DELETED_VIDEO);
        } else {
            FBPreLoadAds fbPreLoadAds = new FBPreLoadAds();
            fbPreLoadAds.ShowIntertistialWithIntentAds(this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                @Override
                public void onAdsLoaded() {

                }

                @Override
                public void onAdsDismissed() {

                }

                @Override
                public void onAdsFailedToLoad(int errorcode) {
                    finish();
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onLoggingImpression() {

                }

                @Override
                public void onAllEmpty() {
                    StartAppAd.showAd(VideoStatus_MainApp.this);
                    finish();
                }
            });
        }

    }


    public void openMusicListActivity() {
        nextOpenActivityType = NextOpenActivityType.MUSIC_LIST;

        try {
            boolean isForgroundApp = new ForegroundCheckTask().execute(this).get();
            // Only a VideoCreating_VFly instance can open the audio list; any other subclass just
            // records MUSIC_LIST.
            if (isForgroundApp && this instanceof VideoCreating_VFly) {
                ((VideoCreating_VFly) this).openAudioListActivity();
            }
        } catch (Exception e) {
            // The fallback checks the type again, because the cast would fail on other subclasses.
            if (this instanceof VideoCreating_VFly) {
                ((VideoCreating_VFly) this).openAudioListActivity();
            }
        }
    }


    /**
     * Checks whether the app's process is running in the foreground.
     */
    private static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        public Boolean doInBackground(Context... params) {
            // The system service is looked up through the application context, not the activity
            // passed in.
            final Context context = params[0].getApplicationContext();
            return isAppOnForeground(context);
        }

        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // getRunningAppProcesses can return null, which counts as not in the foreground.
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

                // Only the process named exactly like the package counts, so a separately named
                // process of the app in the foreground does not match.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {

                    return true;

                }

            }

            return false;
        }
    }

    public void shareVideoWIthShareIntent(String filePathURL) {
        // The authority, package name plus ".provider", must match the FileProvider declared for
        // the app, or getUriForFile throws IllegalArgumentException.
        String authority = getApplicationContext().getPackageName() + ".provider";
        File file = new File(filePathURL);
        Uri uri = null;
        // For a missing file uri stays null and the chooser still opens, with a null stream extra.
        if (file.exists()) {
            uri = FileProvider.getUriForFile(this, authority, file);

        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("video/*");
        // Lets the app picked in the chooser read the content URI for this share.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "share an Video");
        shareIntent.putExtra(Intent.EXTRA_TEXT, VideoStatus_String.SHARE_TEXT + " " + VideoStatus_String.PLAY_STORE_URL);
        startActivity(Intent.createChooser(shareIntent, "Share File Using!"));
    }


}
