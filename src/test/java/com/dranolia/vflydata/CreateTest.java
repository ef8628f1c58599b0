/*
 * Drives the creation screen end to end. The test answers its gallery and music requests with
 * files from src/test/resources/media and taps create. It then probes the written video with
 * ffprobe and asks the local API server whether the creation was reported. setUp starts that
 * server and opens the screen with the shared Hearts effect; tearDown stops the server so the next
 * test can start it again.
 */
package com.dranolia.vflydata;

import static com.dranolia.vflydata.TestHelper.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.dranolia.vflydata.VideoStatus_Activity.VideoCreating_VFly;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_SaveVideo;
import com.dranolia.vflydata.VideoStatus_Provider.VideoStatus_Provider;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_String;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CreateTest {
    /**
     * This path is relative to the working directory, so the tests expect to run from the module
     * root.
     */
    private static final File MEDIA = new File("src/test/resources/media");
    private ApiServer server;
    private VideoCreating_VFly creating;

    @Before
    public void setUp() throws Exception {
        server = TestHelper.startServer();
        Intent effect = new Intent(RuntimeEnvironment.getApplication(), VideoCreating_VFly.class)
                .putExtra(VideoStatus_String.EFFECT, Parcels.wrap(PlayerTest.effect()));
        creating = Robolectric.buildActivity(VideoCreating_VFly.class, effect).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The gallery's part: answers the app's request with these files. */
    private void choose(int button, String... names) {
        // Button 0 means the gallery request was already started by an earlier tap, as when an
        // image in the list is tapped to replace it.
        if (button != 0) creating.findViewById(button).performClick();
        Intent request = shadowOf(creating).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The first file always goes in the result's data; with more than one file, all of them,
        // the first included, also go in ClipData.
        Intent result = new Intent().setData(Uri.fromFile(new File(MEDIA, names[0])));
        if (names.length > 1) {
            ClipData clip = ClipData.newRawUri("images", Uri.fromFile(new File(MEDIA, names[0])));
            for (int i = 1; i < names.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(new File(MEDIA, names[i]))));
            result.setClipData(clip);
        }
        shadowOf(creating).receiveResult(request, Activity.RESULT_OK, result);
    }

    private File chosenImage(int index) {
        // Chosen images are stored in the cache directory as image_<index>.jpg; the path is built
        // by plain concatenation, so the cache path has to end with a separator.
        return new File(VideoStatus_Utils.getCacheDirectoryPath(creating) + "image_" + index + ".jpg");
    }

    @Test
    public void createMakesSavesAndReportsTheVideo() throws Exception {
        choose(R.id.bt_images, "red.jpg", "blue.png");
        creating.findViewById(R.id.bt_music).performClick();
        Intent music = shadowOf(creating).getNextStartedActivityForResult().intent;
        // The start second is set directly to 2 s in the shared provider, then the music list's
        // result is delivered with the song's path.
        VideoStatus_Provider.sharedClass(creating).setVideoTime(2);
        shadowOf(creating).receiveResult(music, Activity.RESULT_OK,
                new Intent().putExtra(VideoStatus_String.AUDIO_PATH, new File(MEDIA, "song.m4a").getAbsolutePath()));

        while (shadowOf(creating).getNextStartedActivity() != null) ; // the gallery's and the music list's

        creating.findViewById(R.id.bt_create).performClick();
        Intent[] saved = new Intent[1];
        // The video is made off the main thread, so the test polls; peek leaves the intent in the
        // queue instead of consuming it.
        waitUntil(() -> (saved[0] = shadowOf(creating).peekNextStartedActivity()) != null);
        assertEquals(VideoStatus_SaveVideo.class.getName(), saved[0].getComponent().getClassName());
        File video = new File(saved[0].getStringExtra(VideoStatus_String.SAVED_FILE_PATH));
        // The saved file lands in the app's external directory, not in its cache.
        assertEquals(new File(VideoStatus_Utils.getExternalDirectoryPath(creating)), video.getParentFile());

        // ffprobe must be on the host's PATH; it reports each stream's type and size and the
        // container's duration.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration",
                "-of", "default=noprint_wrappers=1", video.getAbsolutePath()).start();
        String info = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(info, info.contains("width=540\nheight=960") && info.contains("codec_type=audio"));
        double duration = Double.parseDouble(info.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
        // The video lasts the effect's 4 s, within 0.2 s, and not the song's length, so the audio
        // is cut to fit.
        assertEquals(4.0, duration, 0.2);
        // The first broadcast the app sends carries the new file's URI.
        assertEquals(Uri.fromFile(video), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());
        // The server must count exactly one creation for effect id "1"; the test polls because the
        // report may arrive after the save screen opens.
        waitUntil(() -> server.createdCount("1") == 1);
    }

    @Test
    public void aTappedImageIsReplacedAtItsPath() throws Exception {
        choose(R.id.bt_images, "red.jpg", "blue.png");
        RecyclerView images = creating.findViewById(R.id.rv_images);
        TestHelper.settle();
        // Tapping the second image starts a new gallery request for that slot alone.
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_selected).performClick();
        choose(0, "green.jpg");
        // Byte-for-byte equality shows the files are copied unchanged: image 0 keeps red's bytes,
        // and only image 1 is overwritten with green's.
        assertArrayEquals(Files.readAllBytes(new File(MEDIA, "red.jpg").toPath()), Files.readAllBytes(chosenImage(0).toPath()));
        assertArrayEquals(Files.readAllBytes(new File(MEDIA, "green.jpg").toPath()), Files.readAllBytes(chosenImage(1).toPath()));
    }

    @Test
    public void withoutImagesNothingIsMade() {
        creating.findViewById(R.id.bt_create).performClick();
        TestHelper.settle();
        // With no images, the screen only warns: it starts nothing, writes nothing to the cache
        // and reports nothing to the server.
        assertEquals(creating.getString(R.string.choose_images), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(creating).getNextStartedActivity());
        assertEquals(0, new File(VideoStatus_Utils.getCacheDirectoryPath(creating)).list().length);
        assertEquals(0, server.createdCount("1"));
    }
}
