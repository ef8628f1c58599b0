/*
 * Checks the audio picker and its trim sheet against a media store and player that the test sets
 * up. DeviceMusic serves two songs to the app's media query, and deviceHasMusic makes both files
 * playable. The list screen is then driven by row taps, and its private player is read by
 * reflection. The trim sheet is reached through the creation screen's music button, whose intent
 * carries the effect's four-second length.
 */
package com.dranolia.vflydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.dranolia.vflydata.VideoStatus_Activity.VideoCreating_VFly;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_AudioList;
import com.dranolia.vflydata.VideoStatus_Fragment.VideoStatus_AudioTrim;
import com.dranolia.vflydata.VideoStatus_Provider.VideoStatus_Provider;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_String;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /** The device's media store (the host's part): two songs, and what the player knows of them. */
    static class DeviceMusic extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Rows follow whatever projection the app asks for, so its query must list five columns in
         * this order: name, album, an id, the file path and a length. MatrixCursor rejects a row
         * whose length differs from the column count.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any other URI, such as an album-art lookup, gets null, and the list still has to
            // load with that missing cursor.
            if (!uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) return null; // no album art
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Morning", "Sunrise", 1L, "/music/morning.mp3", 200_000L});
            cursor.addRow(new Object[]{"Evening", "Sunset", 2L, "/music/evening.mp3", 95_000L});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static void deviceHasMusic() {
        // Registered under the media store's authority, so the app's MediaStore.Audio queries
        // reach DeviceMusic.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new DeviceMusic());
        for (String path : new String[]{"/music/morning.mp3", "/music/evening.mp3"}) {
            // Both files get a 200-second duration and no preparation delay, so prepare finishes
            // at once; the player sees the evening song as 200 s even though the store lists 95 s.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(200_000, 0));
        }
    }

    private static MediaPlayer player(VideoStatus_AudioList list) throws Exception {
        // Reads the screen's private player by field name; renaming that field breaks these tests.
        Field field = VideoStatus_AudioList.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(list);
    }

    private static View row(VideoStatus_AudioList list, int position) {
        // Only rows already laid out have a view holder; for any other position this throws a
        // NullPointerException.
        return ((RecyclerView) list.findViewById(R.id.rv_audio)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void audioListShowsTheSongsAndTapsPlayAndPause() throws Exception {
        deviceHasMusic();
        VideoStatus_AudioList list = Robolectric.buildActivity(VideoStatus_AudioList.class).setup().get();
        assertEquals("Morning", ((TextView) row(list, 0).findViewById(R.id.tv_audio_name)).getText());
        assertEquals("Sunset", ((TextView) row(list, 1).findViewById(R.id.tv_audio_album)).getText());
        assertEquals(View.GONE, list.findViewById(R.id.tv_no_audio).getVisibility());

        // A first tap plays that song and shows its pause icon and "use" button; the other row's
        // button stays invisible, so only one row offers "use" at a time.
        row(list, 1).performClick();
        TestHelper.settle();
        assertTrue(player(list).isPlaying());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ic_action_pause).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.cv_use).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.cv_use).getVisibility());

        // A second tap on the same row pauses instead of restarting, and hides that row's "use"
        // button again.
        row(list, 1).performClick();
        TestHelper.settle();
        assertEquals(false, player(list).isPlaying());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ic_action_play).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.cv_use).getVisibility());
    }

    @Test
    public void withNoMusicAMessageShows() {
        // No provider is registered in this test, so the media query finds no songs.
        VideoStatus_AudioList list = Robolectric.buildActivity(VideoStatus_AudioList.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_audio).getVisibility());
    }

    @Test
    public void trimSheetMovesThePreviewAndUseReturnsThePath() throws Exception {
        deviceHasMusic();
        Intent effect = new Intent(RuntimeEnvironment.getApplication(), VideoCreating_VFly.class)
                .putExtra(VideoStatus_String.EFFECT, Parcels.wrap(PlayerTest.effect()));
        VideoCreating_VFly creating = Robolectric.buildActivity(VideoCreating_VFly.class, effect).setup().get();
        creating.findViewById(R.id.bt_music).performClick();
        Intent open = shadowOf(creating).getNextStartedActivityForResult().intent;
        // The creation screen passes the effect's duration, 4 s from PlayerTest.effect, as the
        // length the trimmed window must cover.
        assertEquals(4, open.getIntExtra(VideoStatus_String.EFFECT_DURATION, 0));

        VideoStatus_AudioList list = Robolectric.buildActivity(VideoStatus_AudioList.class, open).setup().get();
        row(list, 0).performClick();
        TestHelper.settle();
        row(list, 0).findViewById(R.id.cv_use).performClick();
        TestHelper.settle();
        View sheet = ((VideoStatus_AudioTrim) list.getSupportFragmentManager().findFragmentByTag("audio_trim")).getView();
        // The end label is the song's full 200 s, shown as 03:20; a cut end of 00:04 means the
        // window starts at zero and spans the effect's 4 s.
        assertEquals("03:20", ((TextView) sheet.findViewById(R.id.tv_audio_end)).getText());
        assertEquals("00:04", ((TextView) sheet.findViewById(R.id.tv_cut_end)).getText());

        // Releasing the window's middle at a quarter of the bar: start 50 - 2 = 48 s.
        CrystalRangeSeekbar bar = sheet.findViewById(R.id.rangeSeekbar);
        // Giving the range bar a width of 800 px lets touch positions map to times; without a
        // layout it has no width.
        bar.layout(0, 0, 800, 48);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 24, 0));
        TestHelper.settle();
        assertEquals("00:48", ((TextView) sheet.findViewById(R.id.tv_cut_start)).getText());
        // The player seeks to the new start, 48,000 ms, so the preview begins where the cut
        // begins.
        assertEquals(48_000, player(list).getCurrentPosition());

        sheet.findViewById(R.id.bt_trim).performClick();
        // The start second is stored as text in the shared provider, while the song's path travels
        // back in the result intent.
        assertEquals("48", VideoStatus_Provider.sharedClass(list).getVideoTime());
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("/music/morning.mp3", shadowOf(list).getResultIntent().getStringExtra(VideoStatus_String.AUDIO_PATH));
    }

    @Test
    public void trimTimeLabelsAreMinutesBelowAnHourAndHoursAbove() {
        VideoStatus_AudioTrim trim = new VideoStatus_AudioTrim();
        // 125 s is 2 min 5 s, written with two-digit fields; 3661 s reaches an hour, so an hours
        // field is added: 1 h, 1 min, 1 s.
        assertEquals("02:05", trim.makeTimeFormatFromSeconds(125));
        assertEquals("01:01:01", trim.makeTimeFormatFromSeconds(3661));
    }
}
