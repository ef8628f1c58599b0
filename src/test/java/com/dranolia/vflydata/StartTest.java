/*
 * These Robolectric tests cover the start screen's three buttons and its "our apps" list, and the
 * policy screen's WebView links and back press. The button test runs with no server and checks
 * that the list never gets an adapter. The apps test starts the local API server and polls until
 * both rows and icons arrive, then stops the server before checking names and clicks. Every test
 * builds its own activity and reads back the intents it started through the activity's shadow.
 */
package com.dranolia.vflydata;

import static com.dranolia.vflydata.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_DownloadedVideo;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_Main;
import com.dranolia.vflydata.VideoStatus_ExtraActivity.VideoStatus_Policy;
import com.dranolia.vflydata.VideoStatus_ExtraActivity.VideoStatus_Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void eachButtonOpensItsScreenWithoutTheServer() {
        VideoStatus_Start start = Robolectric.buildActivity(VideoStatus_Start.class).setup().get();
        // The buttons and screens arrays run in parallel, so index i pairs a button with the
        // screen it should open.
        int[] buttons = {R.id.bt_start, R.id.bt_my_videos, R.id.bt_policy};
        Class<?>[] screens = {VideoStatus_Main.class, VideoStatus_DownloadedVideo.class, VideoStatus_Policy.class};
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            // Each click is checked straight away, so the next started intent is the one that
            // click produced.
            assertEquals(screens[i].getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        }
        // With no server the apps request cannot succeed, so after the looper settles the list
        // still has no adapter.
        TestHelper.settle();
        assertNull(((RecyclerView) start.findViewById(R.id.rv_our_apps)).getAdapter());
    }

    @Test
    public void ourAppsShowAndOpenTheStoreListing() throws Exception {
        ApiServer server = TestHelper.startServer();
        VideoStatus_Start start = Robolectric.buildActivity(VideoStatus_Start.class).setup().get();
        RecyclerView apps = start.findViewById(R.id.rv_our_apps);
        // Waits for the adapter and both rows to be laid out before the rows are read by index.
        waitUntil(() -> apps.getAdapter() != null && apps.getChildCount() == 2);
        // Each icon arrives from the stand-in's media/ through the apps_icon_url string.
        waitUntil(() -> icon(apps, 0).getDrawable() != null && icon(apps, 1).getDrawable() != null);
        // The server is stopped only after both icons have loaded; the checks below need no
        // network.
        server.stop();
        assertEquals("Photo Frames", ((TextView) apps.getChildAt(0).findViewById(R.id.txtname)).getText());
        assertEquals("Music Player", ((TextView) apps.getChildAt(1).findViewById(R.id.txtname)).getText());

        // Until checkActivities(true) is set, Robolectric records a started intent whether or not
        // any app resolves it, so the market: link is taken as is.
        apps.getChildAt(0).findViewById(R.id.imglogo).performClick();
        assertEquals("market://details?id=com.example.photoframes", shadowOf(start).getNextStartedActivity().getDataString());

        // No store app: the web listing opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Once activities are checked, an intent that nothing resolves fails to start. Registering
        // a browser for this exact https intent lets only the web listing resolve.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.musicplayer"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        apps.getChildAt(1).findViewById(R.id.imglogo).performClick();
        assertEquals(web.getDataString(), shadowOf(start).getNextStartedActivity().getDataString());
    }

    /**
     * getChildAt counts laid-out rows, which match adapter positions here because both rows are on
     * screen.
     */
    private static ImageView icon(RecyclerView apps, int position) {
        return apps.getChildAt(position).findViewById(R.id.imglogo);
    }

    @Test
    public void policyLoadsAndSendsOtherLinksToTheSystem() {
        VideoStatus_Policy policy = Robolectric.buildActivity(VideoStatus_Policy.class).setup().get();
        WebView web = policy.findViewById(R.id.wvPrivacyPolicy);
        ShadowWebView shadowWeb = shadowOf(web);
        // The page is loaded when the activity is created, with no click.
        assertEquals("https://policy.example/home", shadowWeb.getLastLoadedUrl());

        // A true return means the client handled the link itself; a mailto: link leaves as an
        // intent.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@policy.example"));
        assertEquals("mailto:help@policy.example", shadowOf(policy).getNextStartedActivity().getDataString());
        // A false return leaves the https link to the WebView. The client starts nothing and loads
        // nothing itself, so the last loaded URL stays the home page.
        assertFalse(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "https://policy.example/terms"));
        assertNull(shadowOf(policy).getNextStartedActivity());
        assertEquals("https://policy.example/home", shadowWeb.getLastLoadedUrl());

        // A link that no installed app handles leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, the whatsapp: link has no handler. The client still returns
        // true, starts nothing, and the screen keeps running.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "whatsapp://send?text=hi"));
        assertNull(shadowOf(policy).getNextStartedActivity());
        assertFalse(policy.isFinishing());

        // A back press finishes the policy screen instead of navigating the WebView.
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }
}
