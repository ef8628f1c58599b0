/*
 * Shows a preloaded interstitial ad while moving the user to another activity. It tries the shared
 * Audience Network ad in VideoStatus_Splash first and the shared AdMob ad there second. Each
 * method puts up a cancellable progress overlay, starts the next activity at once, then shows
 * whichever ad reports itself loaded and passes the ad SDK's callbacks to the caller's
 * OnIntertistialAdsListner. After an ad is dismissed its slot is refilled, so a later call can
 * find one ready. Both static ad fields are read without null checks, and an exception thrown
 * inside the try block ends in onAllEmpty.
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

public class FBPreLoadAds {

    /**
     * Read by the anonymous listeners when an ad finishes. Each call overwrites it, so a late
     * callback from an earlier call dismisses the overlay that the latest call created.
     */
    private KProgressHUD hud;

    /**
     * Starts targetAct with a plain explicit Intent, then shows an ad. Nothing is returned; the
     * outcome arrives only through onAdsListner. The overlay is removed when the shown ad closes
     * or fails, when no ad is ready, or when an exception is caught, but not when an ad is merely
     * displayed.
     */
    public void ShowIntertistialAds(final Activity activity, final Class targetAct, final OnIntertistialAdsListner onAdsListner) {

        // The user can cancel the overlay, but the callbacks below still call dismiss on the
        // field.
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading Ad")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        // Started before the try block, so the navigation happens even when no ad is ready or the
        // ad lookups throw.
        activity.startActivity(new Intent(activity, targetAct));

        try {
            // Audience Network takes priority. If the shared field is null, this call throws and
            // the catch below reports onAllEmpty.
            if (VideoStatus_Splash.FBinterstitialAd.isAdLoaded()) {
                // setAdListener replaces whatever listener an earlier call left on the shared ad,
                // so only this call's callbacks hear its events.
                VideoStatus_Splash.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Display is reported as onAdsLoaded, the same callback as a finished
                        // load, so the caller cannot tell the two apart by callback alone.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Here the caller hears onAdsDismissed before the overlay is removed; the
                        // intent-taking method below does the reverse.
                        onAdsListner.onAdsDismissed();
                        if (hud != null) {
                            hud.dismiss();
                        }
                        // The shown ad is destroyed and a fresh one is loaded into the same slot,
                        // so the next call can find one ready. The new ad is built with the
                        // application's context.
                        if (VideoStatus_Splash.FBinterstitialAd != null) {
                            VideoStatus_Splash.FBinterstitialAd.destroy();
                        }
                        String interstital_id = activity.getString(R.string.fb_app_Interstitial);
                        VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), interstital_id);
                        VideoStatus_Splash.FBinterstitialAd.loadAd();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The failure code goes to the caller first. If the AdMob ad is ready, it
                        // is then shown as a fallback and may report onAdsLoaded next, so
                        // onAdsFailedToLoad is not always the last word. The overlay stays up
                        // until that AdMob ad closes or fails.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (VideoStatus_Splash.ADMOBInterstitialAd.isLoaded()) {
                            VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    onAdsListner.onAdsFailedToLoad(i);
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    // In this fallback, opening the AdMob ad is reported as
                                    // onAdsLoaded, matching how the Audience Network display is
                                    // reported.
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
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();
                                    // This listener is taken off first, so the reload reports
                                    // nothing after onAdsDismissed.
                                    VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {});
                                    // A fresh request reloads the same AdMob object, so this slot
                                    // is refilled in place rather than replaced with a new
                                    // instance as the Audience Network slot is.
                                    VideoStatus_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

                                }

                                @Override
                                public void onAdImpression() {
                                    // The base AdListener's own impression handling runs before
                                    // the caller is told.
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }
                            });

                            // show() runs from inside the Audience Network error callback, after
                            // the target activity has already been started.
                            VideoStatus_Splash.ADMOBInterstitialAd.show();

                        } else {
                            // With neither ad available, the overlay is removed and only
                            // onAdsFailedToLoad has been sent. No onAllEmpty follows, and neither
                            // slot is refilled here.
                            if (hud != null) {
                                hud.dismiss();
                            }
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
                // Audience Network is not ready, so the AdMob ad is tried second.
                if (VideoStatus_Splash.ADMOBInterstitialAd.isLoaded()) {
                    VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            onAdsListner.onAdsLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            onAdsListner.onAdsFailedToLoad(i);
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }

                        // Unlike the fallback path, opening the ad reports nothing here.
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
                            if (hud != null) {
                                hud.dismiss();
                            }
                            onAdsListner.onAdsDismissed();
                            // The same swap to an empty listener and reload as in the fallback
                            // path, so the AdMob slot is ready again for the next call.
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
                    // Neither ad is ready, so the caller gets onAllEmpty. The Audience Network
                    // slot is then rebuilt and starts loading so a later call may find it ready;
                    // the AdMob slot is not reloaded on this path.
                    onAdsListner.onAllEmpty();
                    if (hud != null) {
                        hud.dismiss();
                    }
                    if (VideoStatus_Splash.FBinterstitialAd != null) {
                        VideoStatus_Splash.FBinterstitialAd.destroy();
                    }
                    String interstital_id = activity.getString(R.string.fb_app_Interstitial);
                    VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), interstital_id);
                    VideoStatus_Splash.FBinterstitialAd.loadAd();
                }
            }
        } catch (Exception e) {
            // Any exception from the lookups or show calls lands here. The target activity has
            // already been started, and neither ad slot is refilled.
            onAdsListner.onAllEmpty();
            if (hud != null) {
                hud.dismiss();
            }
        }
    }

    /**
     * Same flow as ShowIntertistialAds, but the caller builds the Intent, so its extras and flags
     * reach startActivity unchanged. The order differs in three places: the overlay is removed
     * before onAdsDismissed on Audience Network dismissal, before the AdMob fallback on Audience
     * Network error, and before onAllEmpty in the catch.
     */
    public void ShowIntertistialWithIntentAds(final Activity activity, final Intent targetAct, final OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading Ad")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        // As in the other method, the activity starts before any ad is checked.
        activity.startActivity(targetAct);

        try {
            if (VideoStatus_Splash.FBinterstitialAd.isAdLoaded()) {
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
                        String interstital_id = activity.getString(R.string.fb_app_Interstitial);
                        VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), interstital_id);
                        VideoStatus_Splash.FBinterstitialAd.loadAd();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        // Unlike ShowIntertistialAds, the overlay is removed as soon as the
                        // Audience Network ad fails, so no overlay stays up while the AdMob
                        // fallback shows.
                        if (hud != null) {
                            hud.dismiss();
                        }
                        // If AdMob is not ready, nothing more is reported after onAdsFailedToLoad.
                        if (VideoStatus_Splash.ADMOBInterstitialAd.isLoaded()) {
                            VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    onAdsListner.onAdsFailedToLoad(i);
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                }

                                @Override
                                public void onAdOpened() {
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
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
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
                if (VideoStatus_Splash.ADMOBInterstitialAd.isLoaded()) {
                    VideoStatus_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            onAdsListner.onAdsLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            onAdsListner.onAdsFailedToLoad(i);
                            if (hud != null) {
                                hud.dismiss();
                            }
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
                            if (hud != null) {
                                hud.dismiss();
                            }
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
                    // Same empty path as above: onAllEmpty first, then only the Audience Network
                    // slot is rebuilt and starts loading.
                    onAdsListner.onAllEmpty();
                    if (hud != null) {
                        hud.dismiss();
                    }
                    if (VideoStatus_Splash.FBinterstitialAd != null) {
                        VideoStatus_Splash.FBinterstitialAd.destroy();
                    }
                    String interstital_id = activity.getString(R.string.fb_app_Interstitial);
                    VideoStatus_Splash.FBinterstitialAd = new InterstitialAd(activity.getApplicationContext(), interstital_id);
                    VideoStatus_Splash.FBinterstitialAd.loadAd();
                }
            }
        } catch (Exception e) {
            // Here the overlay goes before onAllEmpty, the reverse of the other method's catch.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }
    }



    /**
     * Callbacks for one ad attempt. onAdsLoaded fires on several events: a load, an Audience
     * Network display, and an AdMob open in the fallback path, so it may arrive more than once per
     * call. onAdsFailedToLoad carries the SDK's own error code, from AdError.getErrorCode or
     * AdMob's int, with no mapping between them. onAllEmpty means no ad was shown at all. This is
     * a separate type from the same-named interface in NoActivityPreLoadAds.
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
