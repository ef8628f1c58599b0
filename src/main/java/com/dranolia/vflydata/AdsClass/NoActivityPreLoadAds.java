/*
 * Shows a preloaded interstitial from the current screen without starting any activity or showing
 * an overlay, using the same two static ad slots in VideoStatus_Splash. The two methods differ in
 * priority. FBFBShowIntertistialAds tries Audience Network then AdMob, and
 * AdmobFBShowIntertistialAds tries AdMob then Audience Network; each falls back to the other when
 * the first errors while being shown. Outcomes go to the nested OnIntertistialAdsListner, and a
 * dismissed ad's slot is refilled for the next call. Only the first method finishes the passed
 * activity, after a shown ad closes or its AdMob fallback reports a load failure.
 */
package com.dranolia.vflydata.AdsClass;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_Splash;

public class NoActivityPreLoadAds {

    /**
     * The activity supplies resource strings and the application context, and is finished once a
     * shown ad closes. It stays open on the onAllEmpty and exception paths, and when Audience
     * Network fails with no AdMob ad ready.
     */
    public void FBFBShowIntertistialAds(final Activity activity, final OnIntertistialAdsListner onAdsListner) {


        try {
            // A null field here throws, and the catch below reports onAllEmpty.
            if (VideoStatus_Splash.FBinterstitialAd.isAdLoaded()) {
                VideoStatus_Splash.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        onAdsListner.onAdsDismissed();
                        // The activity is finished before the slot is rebuilt, so the new ad is
                        // created with the application's context.
                        activity.finish();
                        if (VideoStatus_Splash.FBinterstitialAd != null) {
                            VideoStatus_Splash.FBinterstitialAd.destroy();
                        }
                        String interstital_id = activity.getString(R.string.fb_app_Interstitial);
                        VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), interstital_id);
                        VideoStatus_Splash.FBinterstitialAd.loadAd();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // If AdMob is not loaded, the Audience Network failure is reported as
                        // onAdsDismissed, not as onAdsFailedToLoad, and the activity stays open.
                        // Otherwise the AdMob ad reports its own dismissal.
                        if (VideoStatus_Splash.ADMOBInterstitialAd.isLoaded()) {
                            // setAdListener replaces any listener that an earlier call left on the
                            // shared AdMob ad.
                            VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    onAdsListner.onAdsFailedToLoad(i);
                                    // A load failure reported to this listener also finishes the
                                    // activity, after the caller has heard the code.
                                    activity.finish();

                                }

                                @Override
                                public void onAdOpened() {
                                    // Opening is reported as onAdsLoaded here, while the direct
                                    // AdMob path below reports nothing on open.
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked() {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onAdLeftApplication() {

                                }

                                @Override
                                public void onAdClosed() {
                                    onAdsListner.onAdsDismissed();
                                    // The activity finishes after the caller hears onAdsDismissed
                                    // and before the AdMob slot is reloaded; the reload works on
                                    // the shared static ad alone.
                                    activity.finish();
                                    VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {});
                                    VideoStatus_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }
                            });

                            // Shown from inside the Audience Network error callback, so it appears
                            // only after that ad has failed.
                            VideoStatus_Splash.ADMOBInterstitialAd.show();

                        } else {
                            onAdsListner.onAdsDismissed();
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                VideoStatus_Splash.FBinterstitialAd.show();

            } else {
                // Audience Network is not ready, so the AdMob ad is shown directly.
                if (VideoStatus_Splash.ADMOBInterstitialAd.isLoaded()) {
                    VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            onAdsListner.onAdsLoaded();
                        }

                        // The ad is already loaded when this listener is set, and onAdClosed takes
                        // it off before the reload, so the reload's result never reaches it.
                        @Override
                        public void onAdFailedToLoad(int i) {
                            onAdsListner.onAdsFailedToLoad(i);
                            activity.finish();

                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdClicked() {
                            onAdsListner.onAdClicked();
                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdClosed() {
                            onAdsListner.onAdsDismissed();
                            // Same close handling as the fallback: the caller is told, the
                            // activity is finished, then the AdMob slot gets an empty listener and
                            // reloads.
                            activity.finish();
                            VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {});
                            VideoStatus_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            onAdsListner.onLoggingImpression();
                        }
                    });

                    VideoStatus_Splash.ADMOBInterstitialAd.show();

                } else {
                    // Neither ad is ready: the caller gets onAllEmpty, the activity is left open,
                    // and only the Audience Network slot is rebuilt and starts loading.
                    onAdsListner.onAllEmpty();
                    if (VideoStatus_Splash.FBinterstitialAd != null) {
                        VideoStatus_Splash.FBinterstitialAd.destroy();
                    }
                    String interstital_id = activity.getString(R.string.fb_app_Interstitial);
                    VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), interstital_id);
                    VideoStatus_Splash.FBinterstitialAd.loadAd();
                }

            }
        } catch (Exception e) {
            // Reached when a slot field is null or a call throws. Nothing is refilled and the
            // activity stays open.
            onAdsListner.onAllEmpty();
        }
    }

    /**
     * Mirror of FBFBShowIntertistialAds with AdMob first. The activity is only a source of strings
     * and the application context and is never finished, so the caller decides what happens after
     * onAdsDismissed.
     */
    public void AdmobFBShowIntertistialAds(final Activity activity, final OnIntertistialAdsListner onAdsListner) {

        try {
            // AdMob takes priority here. A null AdMob field throws and is caught as onAllEmpty.
            if (VideoStatus_Splash.ADMOBInterstitialAd.isLoaded()) {
                VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    // AdMob is already loaded when this is set, and onAdClosed takes it off
                    // before the reload. If a load fails, the Audience Network ad shows if one is
                    // ready.
                    @Override
                    public void onAdFailedToLoad(int i) {
                        onAdsListner.onAdsFailedToLoad(i);
                        if (VideoStatus_Splash.FBinterstitialAd.isAdLoaded()) {
                            // The Audience Network fallback gets its own listener, replacing any
                            // listener an earlier call left on the shared ad.
                            VideoStatus_Splash.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    onAdsListner.onAdsDismissed();

                                    if (VideoStatus_Splash.FBinterstitialAd != null) {
                                        VideoStatus_Splash.FBinterstitialAd.destroy();
                                    }
                                    String interstital_id = activity.getString(R.string.fb_app_Interstitial);
                                    VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), interstital_id);
                                    VideoStatus_Splash.FBinterstitialAd.loadAd();

                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // An Audience Network error in this fallback is reported as
                                    // onAdsDismissed rather than onAdsFailedToLoad, and nothing
                                    // else is tried.
                                    onAdsListner.onAdsDismissed();
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    onAdsListner.onLoggingImpression();
                                }
                            });
                            VideoStatus_Splash.FBinterstitialAd.show();
                        }

                    }

                    @Override
                    public void onAdOpened() {
                        // Opening the AdMob ad is reported as onAdsLoaded on this path.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        // After onAdsDismissed, the shared AdMob ad is reloaded in place under an
                        // empty listener. No activity is finished on this path.
                        onAdsListner.onAdsDismissed();
                        VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {});
                        VideoStatus_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                });

                VideoStatus_Splash.ADMOBInterstitialAd.show();

            } else {
                // AdMob is not ready, so the Audience Network ad is tried second.
                if (VideoStatus_Splash.FBinterstitialAd.isAdLoaded()) {
                    VideoStatus_Splash.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            onAdsListner.onAdsLoaded();
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            onAdsListner.onAdsDismissed();

                            // Dismissal destroys the shown Audience Network ad and replaces the
                            // static field with a new instance that starts loading, so any
                            // reference held to the old object no longer points at the slot.
                            if (VideoStatus_Splash.FBinterstitialAd != null) {
                                VideoStatus_Splash.FBinterstitialAd.destroy();
                            }
                            String interstital_id = activity.getString(R.string.fb_app_Interstitial);
                            VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), interstital_id);
                            VideoStatus_Splash.FBinterstitialAd.loadAd();

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // As in the fallback above, an Audience Network error ends the attempt
                            // with onAdsDismissed and no error code.
                            onAdsListner.onAdsDismissed();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            onAdsListner.onAdsLoaded();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            onAdsListner.onAdClicked();
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            onAdsListner.onLoggingImpression();
                        }
                    });

                    VideoStatus_Splash.FBinterstitialAd.show();

                } else {
                    // Neither ad is ready: onAllEmpty, then only the Audience Network slot is
                    // rebuilt; the AdMob slot is left as it is.
                    onAdsListner.onAllEmpty();
                    if (VideoStatus_Splash.FBinterstitialAd != null) {
                        VideoStatus_Splash.FBinterstitialAd.destroy();
                    }
                    String interstital_id = activity.getString(R.string.fb_app_Interstitial);
                    VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), interstital_id);
                    VideoStatus_Splash.FBinterstitialAd.loadAd();
                }

            }
        } catch (Exception e) {
            // Any exception is reported as onAllEmpty, with nothing refilled.
            onAdsListner.onAllEmpty();
        }
    }

    /**
     * The same six callbacks as the interface in FBPreLoadAds, but a separate type. In this class
     * onAdsDismissed also stands for an Audience Network error that ended the attempt, so it does
     * not always mean an ad was seen.
     */
    public interface OnIntertistialAdsListner {
        void onAdsFailedToLoad(int code);

        void onAdsLoaded();

        void onAdsDismissed();

        void onAllEmpty();

        void onAdClicked();

        void onLoggingImpression();
    }

}
