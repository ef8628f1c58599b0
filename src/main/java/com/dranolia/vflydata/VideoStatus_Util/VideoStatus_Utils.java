/*
 * Static helpers for network state, app folders, file copying, media scanning, output file names,
 * unit conversion and video metadata. The four directory methods each build a folder under
 * external storage, internal files or the cache, named by a string resource. They create it if
 * absent and return its absolute path with a trailing separator, so callers append a file name
 * directly. The two output-name methods do exactly that with a timestamp plus ".mp4".
 */
package com.dranolia.vflydata.VideoStatus_Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;

import com.dranolia.vflydata.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class VideoStatus_Utils {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which reads as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getExternalDirectoryPath(Activity mContext){
        File root = new File(Environment.getExternalStorageDirectory().toString()+ File.separator +mContext.getResources().getString(R.string.saved_directory));
        // mkdir creates only the last folder and its result is ignored, so the returned path can
        // name a folder that failed to appear.
        if(!root.exists())
            root.mkdir();
        return root.getAbsolutePath()+ File.separator;
    }

    public static String getDownloadDirectoryPath(Activity mContext){
        File root = new File(Environment.getExternalStorageDirectory().toString()+ File.separator + mContext.getResources().getString(R.string.download_directory));
        if(!root.exists())
            root.mkdir();
        return root.getAbsolutePath()+File.separator;
    }

    public static String getDataDirectoryPath(Activity mContext){
        File root = new File(mContext.getFilesDir().getAbsolutePath() +File.separator +mContext.getResources().getString(R.string.root_directory));
        if(!root.exists())
            root.mkdir();
        return root.getAbsolutePath()+File.separator;
    }


    public static String getCacheDirectoryPath(Activity mContext){
        File root = new File(mContext.getCacheDir().getAbsolutePath() + File.separator+mContext.getResources().getString(R.string.root_directory));
        if(!root.exists())
            root.mkdir();
        return root.getAbsolutePath()+File.separator;
    }

    public static void copyFile(String inputPath, String outputPath) throws IOException {
        // FileOutputStream truncates an existing output file; try-with-resources closes both
        // streams, and their channels, even when the copy throws.
        try (FileInputStream fis = new FileInputStream(inputPath);
             FileOutputStream fos = new FileOutputStream(outputPath)) {
            FileChannel src = fis.getChannel();
            FileChannel dst = fos.getChannel();
            // Copies from position 0 through the source size read at this moment, in a single
            // transferTo call.
            src.transferTo(0, src.size(), dst);
        }
    }

    public static void broadcastForFileSave(Activity mActivity, File finalVideoPath){
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(finalVideoPath);
        intent.setData(contentUri);
        // Asks the media scanner to index the file so it shows up in gallery apps.
        mActivity.sendBroadcast(intent);
    }

    public static String getOutputFileName(Activity mContext) {
        // hh is the 12-hour hour, so the trailing a marker separates morning from afternoon; two
        // calls within the same second yield the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa", Locale.getDefault()).format(Calendar.getInstance().getTime());

        return VideoStatus_Utils.getCacheDirectoryPath(mContext) + timeStamp + ".mp4";

    }

    public static String getExternalOutputFileName(Activity mContext){
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa", Locale.getDefault()).format(Calendar.getInstance().getTime());

        return VideoStatus_Utils.getExternalDirectoryPath(mContext)  + timeStamp + ".mp4";

    }

    public static int dpToPx(Activity mContext,float dp) {
        // Multiplies by the display density and truncates, e.g. 3dp at density 2.625 gives 7.875,
        // returned as 7.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
        return (int) px;
    }

    public static String getFileNameFromPath(String path) {
        String finalValue = path;
        // Cuts from the last dot only when a dot appears after index 0, e.g. "clip.v2.mp4" becomes
        // "clip.v2" while ".hidden" stays unchanged; folders in the path are kept.
        if (finalValue.indexOf(".") > 0) {
            finalValue = finalValue.substring(0, finalValue.lastIndexOf("."));
        }
        return finalValue;
    }

    public static int getVideoWidth(String path){
        MediaMetadataRetriever retriever=new MediaMetadataRetriever();
        int width;
        try {
            retriever.setDataSource(path);

            // A missing width entry makes Integer.valueOf throw NumberFormatException, which
            // propagates after finally releases the retriever.
            width=Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // release() declares IOException from API 29 on.
            }
        }
        return width;
    }

    public static boolean isVideoFile(String path) {
        // The guess comes from the file extension alone, and is null for an unknown one, which
        // counts as not a video.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }
}
