/*
 * Application class that keeps a static reference to itself for app-wide context and resource
 * access, and starts the three ad SDKs when the process starts.
 */
package com.dranolia.vflydata.AdsClass;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.dranolia.vflydata.R;

public class mApp extends MultiDexApplication {

    private static mApp instance;

    public static Context getAppContext() {

        return instance;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    /**
     * True only when an active network exists and reports itself connected; null network info
     * counts as offline.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK calls so getAppContext works from then on. Before onCreate runs,
        // getAppContext returns null and getAppResources throws.
        instance = this;
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);
        StartAppSDK.init(this, getString(R.string.strat_app_id), true);
    }


}
