/*
 * Runs the home screen against the local API server and checks paging of the effect grid, the
 * failure message, the once-a-day release dialog and the feedback dialog. checkedToday stores
 * today's date as the last release check, so tests that are not about releases get no dialog in
 * the way. Only aNewerReleaseShowsItsDialogOncePerDay leaves it unset.
 */
package com.dranolia.vflydata;

import static com.dranolia.vflydata.TestHelper.findFirst;
import static com.dranolia.vflydata.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dranolia.vflydata.VideoStatus_Activity.VideoPlay_VFly;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_Main;
import com.dranolia.vflydata.VideoStatus_Modal.VideoStatus_EffectModal;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_String;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHelper.startServer();
    }

    @After
    public void tearDown() {
        // Null when a test has already stopped the server itself.
        if (server != null) server.stop();
    }

    private static void checkedToday() {
        // Today's date as yyyyMMdd; with it stored, the main screen skips its release check, as
        // the second launch in the release test shows.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(VideoStatus_String.LATEST_RELEASE_CHECKED_TIME, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()))
                .commit();
    }

    @Test
    public void homePagesEffectsAndOpensThePlayer() {
        checkedToday();
        VideoStatus_Main main = Robolectric.buildActivity(VideoStatus_Main.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rv_videos);
        // The first page holds four effects; the wait covers the asynchronous call.
        waitUntil(() -> grid.getAdapter().getItemCount() == 4);
        TestHelper.settle();
        assertEquals("Hearts", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_theme_name)).getText());

        // Scrolling to the end asks for the next page, which brings the total to six.
        grid.scrollBy(0, 10000);
        waitUntil(() -> grid.getAdapter().getItemCount() == 6);
        // Reaching the end again must not grow the list: the count stays six however often the
        // grid is scrolled.
        for (int i = 0; i < 3; i++) {
            grid.scrollBy(0, 10000);
            TestHelper.settle();
        }
        assertEquals(6, grid.getAdapter().getItemCount());

        grid.scrollToPosition(0);
        TestHelper.settle();
        // Tapping the first image opens the player with that effect parcelled in the intent.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_theme_image).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlay_VFly.class.getName(), player.getComponent().getClassName());
        VideoStatus_EffectModal effect = Parcels.unwrap(player.getParcelableExtra(VideoStatus_String.EFFECT));
        assertEquals("Hearts", effect.getName());
    }

    @Test
    public void aFailedCallShowsAMessageAndLeavesTheList() {
        checkedToday();
        // With the server stopped before the screen opens, the list call fails.
        server.stop();
        server = null;
        VideoStatus_Main main = Robolectric.buildActivity(VideoStatus_Main.class).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        // The adapter is left empty after the failure.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_videos)).getAdapter().getItemCount());
    }

    @Test
    public void aNewerReleaseShowsItsDialogOncePerDay() {
        // No check date is stored, so this first launch shows the release dialog with the server's
        // release notes.
        Robolectric.buildActivity(VideoStatus_Main.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Two new effects and faster saving.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The first launch stored today's date, so the second shows no new dialog and the count of
        // shown dialogs stays one.
        Robolectric.buildActivity(VideoStatus_Main.class).setup();
        TestHelper.settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() {
        checkedToday();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(VideoStatus_String.ONESIGNAL_ID, "device-7").commit();
        VideoStatus_Main main = Robolectric.buildActivity(VideoStatus_Main.class).setup().get();

        sendFeedback(main, "Lovely effects");
        waitUntil(() -> server.feedbacks().size() == 1);
        // Each recorded feedback is a pair: index 0 is the device id, index 1 the text.
        assertEquals("device-7", server.feedbacks().get(0)[0]);
        assertEquals("Lovely effects", server.feedbacks().get(0)[1]);

        // Text of only spaces counts as empty: the app warns and sends nothing, so the server
        // still holds one entry.
        sendFeedback(main, "   ");
        TestHelper.settle();
        assertEquals(main.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.feedbacks().size());
    }

    private static void sendFeedback(VideoStatus_Main main, String text) {
        main.findViewById(R.id.bt_feedback).performClick();
        TestHelper.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text field is found by type, as the first EditText in the dialog's view tree.
        findFirst(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
