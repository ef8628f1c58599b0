/*
 * Holds the string keys for intent extras and stored settings, plus the share message text, so
 * senders and receivers use one spelling.
 */
package com.dranolia.vflydata.VideoStatus_Util;

public class VideoStatus_String {
    public static String LATEST_RELEASE_CHECKED_TIME="latest_release_check_time";
    public static String FULLSCREEN_AD_DISPAY_TIME="full_screen_dislay_time";
    /**
     * Key under which VideoStatus_MainApp puts the Parcels-wrapped effect; a receiving screen must
     * read it with this same key.
     */
    public static String EFFECT="effect";
    public static String SAVED_FILE_PATH="saved_file_path";
    public static String EFFECT_DURATION="effect_duration";
    public static String AUDIO_PATH="audio_path";
    public static String ONESIGNAL_ID="ONE_SIGNAL_ID";
    public static String SHARE_TEXT="Download VMaster";
    public static String PLAY_STORE_URL="https://play.google.com/store/apps/details?id=com.dranolia.vflydata";
}
