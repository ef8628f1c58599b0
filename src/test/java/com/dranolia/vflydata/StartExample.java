/*
 * Walks the app screen by screen while the local API server answers on the app's base_url. It
 * builds the splash activity and prints each screen's class name and visible texts. It then builds
 * whichever activity that screen started, and stops when a screen starts none or five screens have
 * passed. Each round idles the main looper and settles it, so that timed and network work lands
 * before the next screen is read.
 */
package com.dranolia.vflydata;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * The README's start command (not part of the test run): starts the app from its launcher as a
 * user does, with the API stand-in on this machine, lets the splash's delay pass, and prints each screen that opens with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        ApiServer server = TestHelper.startServer();
        Activity screen = Robolectric.buildActivity(VideoStatus_Splash.class).setup().get();
        // The cap of five ends the walk even if the screens keep starting one another.
        for (int i = 0; screen != null && i < 5; i++) {
            print(screen);
            // Six seconds of virtual looper time run every post due within that window, such as a
            // delayed start, without any real wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // Takes the next intent this screen started, or null when it started none, which ends
            // the loop.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Building the activity with the intent hands its extras to the next screen.
            screen = next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get();
            TestHelper.settle();
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Only an explicit intent carries the component that names the class to build.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        // Returning early here also drops every child of a hidden view, because the recursion
        // never reaches them.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
