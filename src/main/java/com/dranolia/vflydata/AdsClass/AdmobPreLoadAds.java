/*
 * Shows a full-screen interstitial ad over a newly started activity. It tries the shared AdMob
 * interstitial first and the shared Facebook interstitial second, both held as static fields on
 * VideoStatus_Splash. Each call shows a spinner, starts the target activity, then shows the first
 * ad that reports loaded and forwards that ad network's callbacks to the caller's
 * OnIntertistialAdsListner. Once an ad closes, the used ad is reloaded or replaced, so a later
 * call can find a ready ad. The two public methods differ only in how the next activity is
 * launched and in the order of HUD dismissal and callback.
 */
package com.dranolia.vflydata.AdsClass;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_Splash;

public class AdmobPreLoadAds {
    /**
     * Shared by both methods and overwritten on every call. The anonymous listeners read this
     * field when they fire, so a listener from an earlier call dismisses whichever HUD is current
     * at that moment.
     */
    private KProgressHUD hud;

    public void ShowIntertistialAds(final Activity activity, Class<?> mClass, final OnIntertistialAdsListner onAdsListner) {

        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading Ad")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // The target activity starts before any ad check, so the ad appears on top of the new
        // screen and closing it leaves the user there. Navigation happens whether or not an ad is
        // shown.
        activity.startActivity(new Intent(activity, mClass));

        try {
            // A null static ad object throws here; the catch below turns that into onAllEmpty.
            if (VideoStatus_Splash.ADMOBInterstitialAd.isLoaded()) {
                // Replacing the listener on the shared ad object routes this display's events to
                // the current caller instead of a previous one.
                VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The caller gets the AdMob error code, the spinner goes away, and the
                        // Facebook ad is shown only if it is already loaded. If it is not loaded,
                        // nothing more happens and onAllEmpty is not sent.
                        onAdsListner.onAdsFailedToLoad(errorCode);

                        if (hud != null) {
                            hud.dismiss();
                        }

                        if (VideoStatus_Splash.FBinterstitialAd.isAdLoaded()) {
                            VideoStatus_Splash.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    // Both display and load map to onAdsLoaded, so a caller can
                                    // receive it more than once for one ad.
                                    onAdsListner.onAdsLoaded();

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    onAdsListner.onAdsDismissed();
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    // The shown Facebook ad is destroyed and the static field gets
                                    // a new instance, built from the application context and the
                                    // R.string.fb_app_Interstitial id, then loaded for the next
                                    // call.
                                    if (VideoStatus_Splash.FBinterstitialAd != null) {
                                        VideoStatus_Splash.FBinterstitialAd.destroy();
                                    }
                                    VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));

                                    // Load a new interstitial ad
                                    VideoStatus_Splash.FBinterstitialAd.loadAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // The Facebook AdError is reduced to its integer code so both
                                    // networks report through the same onAdsFailedToLoad(int).
                                    onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                                    if (hud != null) {
                                        hud.dismiss();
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
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        // An empty listener detaches this call's callbacks before the reload.
                        // Without it, the reload's onAdLoaded would send onAdsLoaded to a caller
                        // whose ad has already closed.
                        VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {});
                        // The same shared AdMob object is reloaded with a fresh request so the
                        // next call can find it loaded.
                        VideoStatus_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                });

                // Show is called only after the listener is attached, so the caller receives every
                // event from this display.
                VideoStatus_Splash.ADMOBInterstitialAd.show();

            } else if (VideoStatus_Splash.FBinterstitialAd.isAdLoaded()) {
                // This branch runs only when AdMob is not loaded and the Facebook ad is. Its
                // listener matches the fallback one inside the AdMob failure handler.
                VideoStatus_Splash.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        onAdsListner.onAdsDismissed();
                        if (hud != null) {
                            hud.dismiss();
                        }
                        if (VideoStatus_Splash.FBinterstitialAd != null) {
                            VideoStatus_Splash.FBinterstitialAd.destroy();
                        }
                        // Same replace-and-reload step as after the fallback display: destroy the
                        // used ad, build a new one with the placement string, and load it.
                        String app_Interstitial = activity.getString(R.string.fb_app_Interstitial);
                        VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), app_Interstitial);

                        // Load a new interstitial ad
                        VideoStatus_Splash.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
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
                // With neither ad ready, the caller is told at once so it does not wait on the
                // spinner. Only the Facebook ad is rebuilt and reloaded here; the AdMob object is
                // left as it is.
                onAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }
                if (VideoStatus_Splash.FBinterstitialAd != null) {
                    VideoStatus_Splash.FBinterstitialAd.destroy();
                }
                VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));

                // Load a new interstitial ad
                VideoStatus_Splash.FBinterstitialAd.loadAd();
            }

        } catch (Exception e) {
            // Any exception while choosing or showing an ad is reported as onAllEmpty and
            // dismisses the spinner. No reload is attempted on this path.
            onAdsListner.onAllEmpty();
            if (hud != null) {
                hud.dismiss();
            }
        }
    }


    /**
     * Same selection and reload flow as ShowIntertistialAds, but it launches a caller-built
     * Intent, which can carry extras or flags. The HUD is dismissed before onAdsDismissed here,
     * the reverse of the other method.
     */
    public void ShowIntertistialWithIntentAds(final Activity activity, Intent intent, final OnIntertistialAdsListner onAdsListner) {

        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading Ad")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        activity.startActivity(intent);

        try {
            if (VideoStatus_Splash.ADMOBInterstitialAd.isLoaded()) {
                VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        onAdsListner.onAdsFailedToLoad(errorCode);

                        if (hud != null) {
                            hud.dismiss();
                        }

                        if (VideoStatus_Splash.FBinterstitialAd.isAdLoaded()) {
                            VideoStatus_Splash.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    onAdsListner.onAdsLoaded();

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // The spinner is dismissed before the caller's onAdsDismissed
                                    // runs, so UI work done in that callback happens with the HUD
                                    // already gone.
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();
                                    if (VideoStatus_Splash.FBinterstitialAd != null) {
                                        VideoStatus_Splash.FBinterstitialAd.destroy();
                                    }

                                    VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));

                                    // Load a new interstitial ad
                                    VideoStatus_Splash.FBinterstitialAd.loadAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                                    if (hud != null) {
                                        hud.dismiss();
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
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        // Detaching before the reload keeps the reload's events from reaching this
                        // caller, as in the other method.
                        VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {});
                        VideoStatus_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                });

                VideoStatus_Splash.ADMOBInterstitialAd.show();

            } else if (VideoStatus_Splash.FBinterstitialAd.isAdLoaded()) {
                VideoStatus_Splash.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        if (VideoStatus_Splash.FBinterstitialAd != null) {
                            VideoStatus_Splash.FBinterstitialAd.destroy();
                        }

                        String app_Interstitial = activity.getString(R.string.fb_app_Interstitial);
                        VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), app_Interstitial);

                        // Load a new interstitial ad
                        VideoStatus_Splash.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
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
                // No ad is loaded: notify the caller, clear the spinner, and start a fresh
                // Facebook load for later calls.
                onAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }
                if (VideoStatus_Splash.FBinterstitialAd != null) {
                    VideoStatus_Splash.FBinterstitialAd.destroy();
                }
                VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.fb_app_Interstitial));

                // Load a new interstitial ad
                VideoStatus_Splash.FBinterstitialAd.loadAd();
            }

        } catch (Exception e) {
            // On any exception, the spinner is dismissed first and onAllEmpty follows, the
            // opposite order from the other method's catch block.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }
    }

    /**
     * Callbacks merged from both ad networks; each method invokes them from whichever listener is
     * attached to the ad actually shown.
     */
    public interface OnIntertistialAdsListner {
        void onLoggingImpression();

        void onAdClicked();

        void onAdsDismissed();

        /**
         * Receives either the AdMob integer error code or AdError.getErrorCode() from Facebook;
         * the caller cannot tell which network produced it.
         */
        void onAdsFailedToLoad(int statusCode);

        void onAdsLoaded();

        /**
         * Sent when no ad was loaded at selection time or an exception was thrown, never after an
         * ad was shown.
         */
        void onAllEmpty();
    }
}
