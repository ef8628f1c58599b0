/*
 * Shows a full-screen splash screen, starts three ad SDKs, and begins loading one interstitial
 * from each of two ad networks into static fields. After a fixed delay it passes control to
 * AdmobPreLoadAds.ShowIntertistialAds with VideoStatus_Start as the target, and shows a StartApp
 * ad only when that helper reports onAllEmpty. The loads are started before the delay so they have
 * its full length to finish. The delayed task is posted on an instance Handler so that onDestroy
 * can cancel it.
 */
package com.dranolia.vflydata.VideoStatus_Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.dranolia.vflydata.AdsClass.AdmobPreLoadAds;
import com.dranolia.vflydata.MainApp;
import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_ExtraActivity.VideoStatus_Start;

public class VideoStatus_Splash extends Activity {

    /**
     * Static, so other screens can reach the last Audience Network interstitial created here; each
     * call to LoadFBIntertistialAds replaces it with a new object.
     */
    public static com.facebook.ads.InterstitialAd FBinterstitialAd;
    /**
     * Static AdMob interstitial, created on each LoadADMOBIntertistialAds call and reloaded by its
     * own close callback.
     */
    public static InterstitialAd ADMOBInterstitialAd;
    public static String TAG = "msg";
    MainApp myApplication;
    private AdmobPreLoadAds preLoadAds;
    /**
     * Created with the activity on the main thread, so posted work runs on the main looper; kept
     * as a field so onDestroy can remove what was posted.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.videostatus_activity_splash);

        // All three SDKs are started here, ahead of the two loads that follow; disableSplash stops
        // the StartApp SDK from showing its own splash ad.
        AudienceNetworkAds.initialize(VideoStatus_Splash.this);
        MobileAds.initialize(this);
        StartAppSDK.init(this, getString(R.string.strat_app_id), false);
        StartAppAd.disableSplash();


        LoadADMOBIntertistialAds();
        LoadFBIntertistialAds();

        myApplication = MainApp.getInstance();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Builds a policy with no checks or penalties set and installs it, replacing any VM policy
        // already in force for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The 5000 ms delay is the time the loads above get before the show attempt.
        // Leaving the splash before then cancels it (see onDestroy).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                // After the delay, the helper decides what to show and where to go next. Only its
                // onAllEmpty callback is acted on here; the other callbacks are left empty.
                new AdmobPreLoadAds().ShowIntertistialAds(VideoStatus_Splash.this, VideoStatus_Start.class, new AdmobPreLoadAds.OnIntertistialAdsListner() {
                    @Override
                    public void onAdsLoaded() {

                    }

                    @Override
                    public void onAdsFailedToLoad(int i) {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onLoggingImpression() {

                    }

                    @Override
                    public void onAdsDismissed() {

                    }

                    @Override
                    public void onAllEmpty() {
                        // Fallback when the helper reports that it has no ad to show: a StartApp
                        // ad is shown from this activity.
                        StartAppAd.showAd(VideoStatus_Splash.this);
                    }
                });

            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, which cancels
        // the delayed show if the splash closes first.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void LoadFBIntertistialAds() {
        // Built on the application context rather than this activity; the placement id comes from
        // a string resource.
        FBinterstitialAd = new com.facebook.ads.InterstitialAd
                (getApplicationContext(), getString(R.string.fb_app_Interstitial));

        FBinterstitialAd.loadAd();

        // Every callback only logs under TAG; none of them navigates or reloads.
        FBinterstitialAd.setAdListener(
                new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e(TAG, "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial ad dismissed callback
                        Log.e(TAG, "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d(TAG, "Interstitial ad clicked!");
                        // Interstitial ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.d(TAG, "Interstitial ad impression logged!");
                        // Interstitial ad impression logged callback
                    }
                });

    }

    public void LoadADMOBIntertistialAds() {
        // Also built on the application context, with the ad unit id taken from resources.
        ADMOBInterstitialAd = new InterstitialAd(getApplicationContext());
        ADMOBInterstitialAd.setAdUnitId(getString(R.string.admob_Interstitial));
        ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

        ADMOBInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e(TAG, "AdmobInterstitial ad failed to load: " + i);
            }

            @Override
            public void onAdOpened() {

                Log.e(TAG, "AdmobInterstitial ad displayed.");
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Reloads into the same static instance after each close so a fresh ad can be
                // ready for the next show; without this, the object would keep its already-shown
                // ad.
                ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.e(TAG, "AdmobInterstitial ad dismissed.");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d(TAG, "AdmobInterstitial ad impression logged!");
            }
        });

    }


}
