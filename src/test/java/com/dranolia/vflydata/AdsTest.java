/*
 * Drives the app's interstitial helpers and splash screen under Robolectric, and checks which ad
 * each path shows and what it does afterwards. It reads the order of listener callbacks, the
 * activities started, the last dialog and StartApp's log. The AdMob and Audience Network slots are
 * static fields on the splash class that every helper reads, so setUp clears them and loadSlots
 * fills them before a helper is called. Load results and the splash's delayed work arrive only
 * when the main looper idles, so each step that waits on a callback idles first.
 */
package com.dranolia.vflydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.dranolia.vflydata.AdsClass.AdmobPreLoadAds;
import com.dranolia.vflydata.AdsClass.FBPreLoadAds;
import com.dranolia.vflydata.AdsClass.NoActivityPreLoadAds;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_Splash;
import com.dranolia.vflydata.VideoStatus_ExtraActivity.VideoStatus_Start;
import com.dranolia.vflydata.VideoStatus_ExtraActivity.VideoStatus_Policy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Records the callbacks of all three helpers, whose listener interfaces match. */
    static class Recorder implements AdmobPreLoadAds.OnIntertistialAdsListner,
            FBPreLoadAds.OnIntertistialAdsListner, NoActivityPreLoadAds.OnIntertistialAdsListner {
        /**
         * Callback names in the order they arrive, so a test can check both which callbacks came
         * and their sequence, e.g. impression before dismissed.
         */
        final List<String> events = new ArrayList<>();

        public void onAdsFailedToLoad(int code) { events.add("failed"); }
        public void onAdsLoaded() { events.add("loaded"); }
        public void onAdsDismissed() { events.add("dismissed"); }
        public void onAllEmpty() { events.add("empty"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onLoggingImpression() { events.add("impression"); }
    }

    private Activity activity;
    private Recorder recorder;

    @Before
    public void setUp() {
        // A plain activity that has been fully created, started and resumed; helpers start other
        // screens from it, and tests read its finishing state.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recorder = new Recorder();
        // The slots are static and outlive a test; clearing them keeps an ad loaded by one test
        // from being shown in the next.
        VideoStatus_Splash.ADMOBInterstitialAd = null;
        VideoStatus_Splash.FBinterstitialAd = null;
    }

    /**
     * Loads both slots; a false flag leaves that slot's load without fill, so the slot exists but
     * holds no ad.
     */
    private void loadSlots(boolean admobFilled, boolean fbFilled) {
        VideoStatus_Splash.ADMOBInterstitialAd = new InterstitialAd(activity);
        // fillNextLoad must come before loadAd, because it decides only the outcome of the next
        // load.
        if (admobFilled) InterstitialAd.fillNextLoad();
        VideoStatus_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
        VideoStatus_Splash.FBinterstitialAd = new com.facebook.ads.InterstitialAd(activity, "fb");
        if (fbFilled) com.facebook.ads.InterstitialAd.fillNextLoad();
        VideoStatus_Splash.FBinterstitialAd.loadAd();
        // Load results are delivered through the main looper, so until it idles neither slot
        // reports a loaded ad.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True while the most recent dialog is still on screen; tests use it to check that a helper
     * left no progress dialog open after showing or skipping an ad.
     */
    private static boolean hudShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void appStartsTheThreeAdSdks() {
        // A log entry under each SDK's tag is taken as proof that the app started that SDK;
        // building the activity in setUp is what brings the application up.
        assertFalse(ShadowLog.getLogsForTag("AudienceNetworkAds").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("MobileAds").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("StartAppSDK").isEmpty());
    }

    @Test
    public void splashWithoutAdsOpensStartAndAsksStartApp() {
        Activity splash = Robolectric.buildActivity(VideoStatus_Splash.class).setup().get();
        // Four seconds into the splash nothing may have opened yet, and one more second must open
        // the start screen, so the splash's delay lies between four and five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(VideoStatus_Start.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // "Not none match" means at least one StartApp log line begins with "showAd", so with no
        // interstitial loaded the splash falls back to StartApp.
        assertFalse(ShadowLog.getLogsForTag("StartAppAd").stream().noneMatch(l -> l.msg.startsWith("showAd")));
        assertFalse(hudShowing());
    }

    @Test
    public void splashShowsTheLoadedAdmobAd() {
        // The splash loads AdMob itself; this makes that load succeed, so the splash shows AdMob
        // and, as checked below, never asks StartApp.
        InterstitialAd.fillNextLoad();
        Activity splash = Robolectric.buildActivity(VideoStatus_Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(VideoStatus_Start.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").stream().noneMatch(l -> l.msg.startsWith("showAd")));
        assertFalse(hudShowing());
    }

    @Test
    public void admobFirstHelpersShowNoOtherAdWhenTheReloadAfterClosingFails() {
        loadSlots(true, true);
        // AdMob is loaded, so the helper shows it and opens the target screen once it closes; the
        // expected list has no "loaded" entry on this path.
        new AdmobPreLoadAds().ShowIntertistialAds(activity, VideoStatus_Policy.class, recorder);
        assertEquals(VideoStatus_Policy.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("impression", "dismissed"), recorder.events);
        assertFalse(hudShowing());

        // The reload after closing gets no fill: the caller hears nothing more, and no other ad pops up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("impression", "dismissed"), recorder.events);
        // Audience Network still holds its ad, which proves the helper did not fall back to it
        // after the failed reload.
        assertTrue(VideoStatus_Splash.FBinterstitialAd.isAdLoaded());

        recorder.events.clear();
        InterstitialAd.fillNextLoad();
        VideoStatus_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the AdmobPreLoadAds helper, this one reports "loaded" before it shows; the
        // Audience Network ad staying loaded shows that AdMob was chosen first.
        new NoActivityPreLoadAds().AdmobFBShowIntertistialAds(activity, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "impression", "dismissed"), recorder.events);
        assertTrue(VideoStatus_Splash.FBinterstitialAd.isAdLoaded());
    }

    @Test
    public void splashLeftBeforeItsDelayOpensNothing() {
        org.robolectric.android.controller.ActivityController<VideoStatus_Splash> splash =
                Robolectric.buildActivity(VideoStatus_Splash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash is left at two seconds, before its delay ends, and is then taken through
        // pause, stop and destroy.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Five more seconds covers the whole delay, yet nothing may open and StartApp may not be
        // asked to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").stream().noneMatch(l -> l.msg.startsWith("showAd")));
    }

    @Test
    public void admobHelperWithNoAdReportsAllEmpty() {
        loadSlots(false, false);
        new AdmobPreLoadAds().ShowIntertistialWithIntentAds(activity, new android.content.Intent(activity, VideoStatus_Policy.class), recorder);
        // With neither ad loaded, the helper only reports "empty": it leaves no dialog showing and
        // does not finish the calling activity.
        assertEquals(List.of("empty"), recorder.events);
        assertFalse(hudShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fbHelperShowsAudienceNetworkFirstAndAdmobWhenItIsEmpty() {
        loadSlots(true, true);
        // With both slots loaded, this helper shows Audience Network and leaves the AdMob ad
        // loaded.
        new FBPreLoadAds().ShowIntertistialAds(activity, VideoStatus_Policy.class, recorder);
        assertEquals(List.of("loaded", "impression", "dismissed"), recorder.events);
        assertTrue(VideoStatus_Splash.ADMOBInterstitialAd.isLoaded());
        assertFalse(hudShowing());

        recorder.events.clear();
        // Audience Network was used and not refilled, so this call shows AdMob instead, which
        // leaves AdMob unloaded.
        new FBPreLoadAds().ShowIntertistialWithIntentAds(activity, new android.content.Intent(activity, VideoStatus_Policy.class), recorder);
        assertEquals(List.of("impression", "dismissed"), recorder.events);
        assertFalse(VideoStatus_Splash.ADMOBInterstitialAd.isLoaded());
        assertFalse(hudShowing());
    }

    @Test
    public void helpersReportAllEmptyWhenTheSlotsWereNeverLoaded() {
        // Both slots are still null from setUp; each helper must report "empty" instead of failing
        // on the missing ad.
        new FBPreLoadAds().ShowIntertistialAds(activity, VideoStatus_Policy.class, recorder);
        new AdmobPreLoadAds().ShowIntertistialAds(activity, VideoStatus_Policy.class, recorder);
        // Cleared again so the third helper also meets a null slot, whatever the first two calls
        // left in it.
        VideoStatus_Splash.FBinterstitialAd = null;
        new NoActivityPreLoadAds().FBFBShowIntertistialAds(activity, recorder);
        assertEquals(List.of("empty", "empty", "empty"), recorder.events);
        assertFalse(hudShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noActivityHelperFinishesTheActivityAfterTheAd() {
        loadSlots(false, true);
        // Only Audience Network was filled; this helper shows it and then finishes the activity it
        // was given.
        new NoActivityPreLoadAds().FBFBShowIntertistialAds(activity, recorder);
        assertEquals(List.of("loaded", "impression", "dismissed"), recorder.events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noActivityAdmobFirstNeverFinishesAndReloadsOnlyAudienceNetwork() {
        loadSlots(false, true);
        // AdMob got no fill, so this helper moves on to Audience Network and shows it; unlike
        // FBFBShowIntertistialAds, it leaves the activity running.
        new NoActivityPreLoadAds().AdmobFBShowIntertistialAds(activity, recorder);
        assertEquals(List.of("loaded", "impression", "dismissed"), recorder.events);
        assertFalse(activity.isFinishing());

        recorder.events.clear();
        // The shown ad object is kept so the check below can prove the helper put a new object in
        // the slot after showing it.
        com.facebook.ads.InterstitialAd shown = VideoStatus_Splash.FBinterstitialAd;
        new NoActivityPreLoadAds().AdmobFBShowIntertistialAds(activity, recorder);
        // The replacement got no fill and AdMob is still empty, so the second call can only report
        // "empty".
        assertEquals(List.of("empty"), recorder.events);
        assertTrue(shown != VideoStatus_Splash.FBinterstitialAd);
    }
}
