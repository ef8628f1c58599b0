/*
 * Keeps static handles to the running Application object and its application context for code that
 * has no Context of its own.
 */
package com.dranolia.vflydata;

import android.app.Application;
import android.content.Context;

public class MainApp extends Application {

    private static MainApp Instance;
    private static Context context;

    public MainApp() {
        Instance = this;
    }

    public static Context getContext() {
        return context;
    }

    public static MainApp getInstance() {
        synchronized (MainApp.class) {
            return Instance;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // context stays null until onCreate runs, while Instance is already set in the
        // constructor.
        context = getApplicationContext();

    }
}
