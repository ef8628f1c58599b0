package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for StartApp's ads. There is no ad server: a request is recorded and nothing shows.
 */
public class StartAppAd {
    public static void disableSplash() {
        Log.i("StartAppAd", "splash disabled");
    }

    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd: no fill");
    }
}
