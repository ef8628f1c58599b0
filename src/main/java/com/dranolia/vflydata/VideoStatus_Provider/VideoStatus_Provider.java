/*
 * Wraps the app's default SharedPreferences to store a selected start time as a long, plus two
 * timestamps and an id as strings. Each setter writes with apply(), which updates memory at once
 * and writes to disk in the background. sharedClass builds a new wrapper on each call, but all
 * wrappers use the same preference store.
 */
package com.dranolia.vflydata.VideoStatus_Provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_String;

public class VideoStatus_Provider {
    /**
     * Renaming this key leaves values saved under the old name unreadable.
     */
    private static final String VIDEO_TIME = "key_Selected";
    private final SharedPreferences sharedPreferences;

    public VideoStatus_Provider(SharedPreferences sharedPref) {
        this.sharedPreferences = sharedPref;
    }

    public static VideoStatus_Provider sharedClass(Context context) {
        return new VideoStatus_Provider(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public String getVideoTime() {
        // Returns the stored long as text; an unset value reads as "0".
        return String.valueOf(this.sharedPreferences.getLong(VIDEO_TIME, 0));
    }

    public void setVideoTime(long audioStartTime) {
        // Stores the value under the same key that getVideoTime reads.
        this.sharedPreferences.edit().putLong(VIDEO_TIME, audioStartTime).apply();
    }

    public String getTime() {
        // An unset value reads as an empty string, so callers must treat "" as never saved.
        return this.sharedPreferences.getString(VideoStatus_String.FULLSCREEN_AD_DISPAY_TIME, "");
    }

    public void setTime(String time) {
        this.sharedPreferences.edit().putString(VideoStatus_String.FULLSCREEN_AD_DISPAY_TIME, time).apply();
    }

    public String getCheckAppVersionTime() {
        return this.sharedPreferences.getString(VideoStatus_String.LATEST_RELEASE_CHECKED_TIME, "");
    }

    public void setCheckAppVersionTime(String time) {
        this.sharedPreferences.edit().putString(VideoStatus_String.LATEST_RELEASE_CHECKED_TIME, time).apply();
    }

    /**
     * Read-only here; returns "" when nothing is stored under ONESIGNAL_ID.
     */
    public String getOneSignalDeviceId() {
        return this.sharedPreferences.getString(VideoStatus_String.ONESIGNAL_ID, "");
    }
}
