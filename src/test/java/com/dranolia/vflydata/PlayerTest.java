/*
 * Covers the player screen, the saved-videos list and the save screen, and holds the effect()
 * fixture that the audio and creation tests also use. savedVideo places files in the app's saved
 * directory on external storage with chosen modification times, so the list's order can be
 * checked. open builds a screen from an intent after pointing the intent at that screen's class.
 */
package com.dranolia.vflydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranolia.vflydata.VideoStatus_Activity.VideoCreating_VFly;
import com.dranolia.vflydata.VideoStatus_Activity.VideoPlay_VFly;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_DownloadedVideo;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_SaveVideo;
import com.dranolia.vflydata.VideoStatus_Adpaters.VideoStatus_HomeVideo;
import com.dranolia.vflydata.VideoStatus_Modal.VideoStatus_EffectModal;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_String;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Parsed from JSON in the API's form: id "1", a preview URL on the local test server, width
     * 540 and a duration of 4, which other tests rely on as the length of the video to create.
     */
    static VideoStatus_EffectModal effect() {
        return new Gson().fromJson("{\"id\":\"1\",\"name\":\"Hearts\",\"video_url\":\"http://127.0.0.1:8765/media/hearts.mp4\",\"width\":540,\"duration\":4}", VideoStatus_EffectModal.class);
    }

    /** A saved video as the device knows it (its metadata is the host's part). */
    private static File savedVideo(String name, long modified) throws Exception {
        // The directory the app lists saved videos from, named by the saved_directory string.
        File dir = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.saved_directory));
        dir.mkdirs();
        File video = new File(dir, name);
        video.createNewFile();
        // Modification times decide the list's order; the larger value is the newer video.
        video.setLastModified(modified);
        // The file is empty, so a width is registered for its path for the metadata retriever to
        // return.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "540");
        return video;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass replaces any component already in the intent, so an intent started by one
        // screen can open the screen under test.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void playerFromHomePlaysThePreviewAndCreates() {
        VideoStatus_EffectModal effect = effect();
        VideoPlay_VFly player = open(VideoPlay_VFly.class, new Intent()
                .putExtra(VideoStatus_String.EFFECT, Parcels.wrap(effect)).putExtra(VideoStatus_String.SAVED_FILE_PATH, ""));
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vv_player));
        assertEquals(effect.getVideo_url(), video.getVideoURIString());
        // The preview starts on its own, and delete stays hidden because there is no saved file.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, player.findViewById(R.id.bt_delete).getVisibility());

        player.findViewById(R.id.bt_create).performClick();
        Intent create = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoCreating_VFly.class.getName(), create.getComponent().getClassName());
        // The creation screen receives the same effect, checked here by its id.
        assertEquals("1", ((VideoStatus_EffectModal) Parcels.unwrap(create.getParcelableExtra(VideoStatus_String.EFFECT))).getId());
    }

    @Test
    public void myVideosListsNewestFirstAndReloadsAfterADelete() throws Exception {
        File older = savedVideo("older.mp4", 1_000_000L);
        File newer = savedVideo("newer.mp4", 2_000_000L);
        VideoStatus_DownloadedVideo myVideos = Robolectric.buildActivity(VideoStatus_DownloadedVideo.class).setup().get();
        RecyclerView grid = myVideos.findViewById(R.id.rv_downloaded);
        // 2,000,000 is later than 1,000,000, so newer.mp4 comes first.
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), ((VideoStatus_HomeVideo) grid.getAdapter()).videosList);

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_theme_image).performClick();
        // The player is opened for a result, which lets the list refresh when it returns.
        Intent play = shadowOf(myVideos).getNextStartedActivityForResult().intent;
        VideoPlay_VFly player = open(VideoPlay_VFly.class, play);
        assertEquals(Uri.fromFile(newer).toString(), shadowOf((VideoView) player.findViewById(R.id.vv_player)).getVideoURIString());
        // Delete finishes the player with RESULT_OK.
        player.findViewById(R.id.bt_delete).performClick();
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());

        // Delivering that result reloads the list from disk, leaving only the older file; the
        // empty label stays hidden while a video remains.
        shadowOf(myVideos).receiveResult(play, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(older.getAbsolutePath()), ((VideoStatus_HomeVideo) grid.getAdapter()).videosList);
        assertEquals(View.GONE, myVideos.findViewById(R.id.tv_no_video).getVisibility());

        older.delete();
        // A fresh list over a directory with no videos shows the no-video label.
        myVideos = Robolectric.buildActivity(VideoStatus_DownloadedVideo.class).setup().get();
        assertEquals(View.VISIBLE, myVideos.findViewById(R.id.tv_no_video).getVisibility());
    }

    @Test
    public void playerAndSaveScreenShareTheVideoFile() throws Exception {
        File video = savedVideo("shared.mp4", 1_000_000L);
        // Three bytes give the file a known size to check through the content URI.
        java.nio.file.Files.write(video.toPath(), new byte[]{1, 2, 3});
        Intent withPath = new Intent().putExtra(VideoStatus_String.SAVED_FILE_PATH, video.getAbsolutePath());
        // Both screens take the path from the same extra and must share it the same way.
        for (Activity screen : new Activity[]{open(VideoPlay_VFly.class, withPath), open(VideoStatus_SaveVideo.class, withPath)}) {
            screen.findViewById(R.id.bt_share).performClick();
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // Other apps get a content: URI that they may read, not the raw file path.
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream URI uses the app's own provider authority, and the read-grant flag lets
            // the receiving app open it.
            assertEquals("content://com.dranolia.vflydata.provider", stream.getScheme() + "://" + stream.getAuthority());
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Querying the content URI returns the file's display name and its size, 3 bytes, in
            // OpenableColumns.
            try (Cursor file = screen.getContentResolver().query(stream, null, null, null, null)) {
                assertTrue(file.moveToFirst());
                assertEquals("shared.mp4", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(3, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
            }
        }
    }
}
