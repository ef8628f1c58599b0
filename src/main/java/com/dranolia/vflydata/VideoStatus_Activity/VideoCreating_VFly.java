/*
 * Collects images and an optional song, runs FFmpeg to turn them into a video, and hands the
 * result on. Picked images are copied into the cache directory, and their paths are kept in
 * imagePaths, which the grid adapter shows; tapping a cell lets the user swap one image in place.
 * The audio list returns a song path, while the song's start time travels through VProvider. On
 * create, renderCommand builds the argument list and FFmpeg runs on a worker thread; on success
 * saveVideo copies the file out, announces it, reports it to the server and opens the saved-video
 * screen.
 */
package com.dranolia.vflydata.VideoStatus_Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Adpaters.VideoStatus_ImageSelection;
import com.dranolia.vflydata.VideoStatus_Modal.VideoStatus_EffectModal;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_MainApp;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_String;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.parceler.Parcels;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Makes a video from the chosen images, the effect's preview blended over them and the chosen
 * music, saves it and opens the save screen.
 */
public class VideoCreating_VFly extends VideoStatus_MainApp {
    /**
     * Request codes tell onActivityResult which picker answered: a fresh image set, a single
     * replacement, or a song.
     */
    private static final int REQUEST_IMAGES = 1;
    private static final int REQUEST_REPLACE_IMAGE = 2;
    private static final int REQUEST_AUDIO = 3;
    /**
     * Unwrapped from the intent in onCreate; the rest of the screen reads its duration, width,
     * preview URL and id.
     */
    private VideoStatus_EffectModal effect;
    /**
     * Paths of the cached copies, in input order; the adapter is given this same list, so changes
     * here show after notifyDataSetChanged.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private VideoStatus_ImageSelection imageSelectionAdapter;
    /**
     * Index into imagePaths kept across the picker round trip and read when REQUEST_REPLACE_IMAGE
     * returns.
     */
    private int replacePosition;
    /**
     * Null until a song is chosen; while it is null the video is made without audio.
     */
    private String audioPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videostatus_activity_creating);
        effect = Parcels.unwrap(getIntent().getParcelableExtra(VideoStatus_String.EFFECT));
        RecyclerView imagesRecyclerView = findViewById(R.id.rv_images);
        imagesRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageSelectionAdapter = new VideoStatus_ImageSelection(this);
        imageSelectionAdapter.setImages(imagePaths);
        imagesRecyclerView.setAdapter(imageSelectionAdapter);
        // Multiple selection is allowed, and a new pick replaces the whole set.
        findViewById(R.id.bt_images).setOnClickListener(view -> chooseImages(true, REQUEST_IMAGES));
        findViewById(R.id.bt_music).setOnClickListener(view -> openMusicListActivity());
        findViewById(R.id.bt_create).setOnClickListener(view -> createVideo());
    }

    private void chooseImages(boolean several, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, several);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The image chosen next replaces this one, at the same path.
     */
    public void clickedOnImageSelectionAdapter(int position) {
        replacePosition = position;
        chooseImages(false, REQUEST_REPLACE_IMAGE);
    }

    public void openAudioListActivity() {
        Intent intent = new Intent(this, VideoStatus_AudioList.class);
        // The effect duration, in seconds, goes along so the trim sheet can size the clip to it.
        intent.putExtra(VideoStatus_String.EFFECT_DURATION, effect.getDuration());
        startActivityForResult(intent, REQUEST_AUDIO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_IMAGES) {
                imagePaths.clear();
                // With a single pick, ClipData is null and the one URI is in getData(), so count
                // falls back to 1.
                int count = data.getClipData() == null ? 1 : data.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {
                    Uri uri = data.getClipData() == null ? data.getData() : data.getClipData().getItemAt(i).getUri();
                    // Names go by index, so a new set overwrites the earlier copies; three picks
                    // give image_0.jpg, image_1.jpg and image_2.jpg.
                    String path = VideoStatus_Utils.getCacheDirectoryPath(this) + "image_" + i + ".jpg";
                    copyImage(uri, path);
                    imagePaths.add(path);
                }
            } else if (requestCode == REQUEST_REPLACE_IMAGE) {
                // Writes over the cached file at that index, so imagePaths itself stays the same
                // and only the file content changes.
                copyImage(data.getData(), imagePaths.get(replacePosition));
            } else if (requestCode == REQUEST_AUDIO) {
                audioPath = data.getStringExtra(VideoStatus_String.AUDIO_PATH);
            }
        } catch (IOException e) {
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show();
        }
        // Runs for every accepted result, the audio one included.
        imageSelectionAdapter.notifyDataSetChanged();
    }

    private void copyImage(Uri uri, String path) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream;
            // try-with-resources closes both streams either way.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
    }

    private void createVideo() {
        // This guard also keeps renderCommand from dividing the duration by zero.
        if (imagePaths.isEmpty()) {
            Toast.makeText(this, R.string.choose_images, Toast.LENGTH_SHORT).show();
            return;
        }
        // Not cancellable: the FFmpeg run cannot be stopped from here, so the dialog stays up
        // until the run ends.
        final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.making_video))
                .setCancellable(false)
                .show();
        final String outputPath = VideoStatus_Utils.getOutputFileName(this);
        // The command is built on the UI thread before the worker starts, so it uses imagePaths as
        // they are now.
        final String[] command = renderCommand(outputPath);
        new Thread(() -> {
            // FFmpeg.execute blocks until the encode finishes, which is why it runs off the UI
            // thread; 0 means success.
            final int result = FFmpeg.execute(command);
            // Dismissing the dialog, showing toasts and starting screens need the UI thread.
            runOnUiThread(() -> {
                hud.dismiss();
                if (result == 0) {
                    saveVideo(outputPath);
                } else {
                    Toast.makeText(this, R.string.video_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    /**
     * Each image gets an equal share of the effect's duration, at the effect's size (540 wide:
     * portrait 540x960, else 960x540); the preview is blended over them and the music starts at
     * the start chosen in the trim sheet.
     */
    private String[] renderCommand(String outputPath) {
        // Any width other than 540 gives landscape 960x540.
        int width = effect.getWidth() == 540 ? 540 : 960;
        int height = effect.getWidth() == 540 ? 960 : 540;
        int count = imagePaths.size();
        // Locale.US keeps a dot as the decimal mark; for example, a duration of 30 with 4 images
        // gives "7.500" seconds per image.
        String share = String.format(Locale.US, "%.3f", effect.getDuration() / (double) count);
        // Each input is scaled to fit inside the frame, padded to exactly width x height with the
        // picture centered, and given square pixels, 25 fps and yuv420p, so concat and blend
        // accept all of them together.
        String fit = String.format(Locale.US, "scale=%1$d:%2$d:force_original_aspect_ratio=decrease,pad=%1$d:%2$d:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=25,format=yuv420p", width, height);
        List<String> arguments = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Image i becomes input i, a still looped for its share, and its fitted stream is
            // labelled [i<i>].
            Collections.addAll(arguments, "-loop", "1", "-t", share, "-i", imagePaths.get(i));
            filter.append('[').append(i).append(":v]").append(fit).append("[i").append(i).append("];");
        }
        // The preview is input number count and loops endlessly; the final -t cuts the output at
        // the effect duration.
        Collections.addAll(arguments, "-stream_loop", "-1", "-i", effect.getVideo_url());
        for (int i = 0; i < count; i++) {
            filter.append("[i").append(i).append(']');
        }
        // For 3 images the graph reads
        // "[i0][i1][i2]concat=n=3:v=1:a=0[base];[3:v]<fit>[effect];[base][effect]blend=...[v]",
        // which lays the preview at half opacity over the slideshow.
        filter.append("concat=n=").append(count).append(":v=1:a=0[base];[").append(count).append(":v]").append(fit)
                .append("[effect];[base][effect]blend=all_mode=normal:all_opacity=0.5[v]");
        if (audioPath != null) {
            // With -ss placed before -i, the song is read from the start saved by the audio list's
            // audioSelected; the song becomes input count+1.
            Collections.addAll(arguments, "-ss", VProvider.getVideoTime(), "-i", audioPath);
        }
        Collections.addAll(arguments, "-filter_complex", filter.toString(), "-map", "[v]");
        if (audioPath != null) {
            // count+1 is the song's input index, after the images and the preview.
            Collections.addAll(arguments, "-map", count + 1 + ":a", "-c:a", "aac");
        }
        // -y overwrites any file already at outputPath.
        Collections.addAll(arguments, "-c:v", "mpeg4", "-q:v", "5", "-t", String.valueOf(effect.getDuration()), "-y", outputPath);
        return arguments.toArray(new String[0]);
    }

    private void saveVideo(String outputPath) {
        // The render goes to an app path first and is copied to the external location only after
        // FFmpeg succeeds.
        String savedPath = VideoStatus_Utils.getExternalOutputFileName(this);
        try {
            VideoStatus_Utils.copyFile(outputPath, savedPath);
        } catch (IOException e) {
            Toast.makeText(this, R.string.video_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Announces the new file so it can appear in other apps' media lists.
        VideoStatus_Utils.broadcastForFileSave(this, new File(savedPath));
        // Reports the creation to the server; the answer is ignored, and the call does not hold up
        // opening the saved video.
        videoStatusService.videoCreated(effect.getId(), VProvider.getOneSignalDeviceId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
        checkAndOpenSavedVideoActivity(effect, savedPath);
    }
}
