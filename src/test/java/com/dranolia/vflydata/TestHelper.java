/*
 * Shared test helpers: startServer binds the local API server to the port of the app's base_url
 * string. waitUntil and settle pump the main looper between short sleeps, so that answers from
 * other threads get posted and run. findFirst searches a view tree by type.
 */
package com.dranolia.vflydata;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** What the tests share: the API stand-in on the app's base_url, waiting, finding views. */
class TestHelper {

    static ApiServer startServer() throws IOException {
        // The directory path is relative, so the tests must run with the project root as their
        // working directory.
        return ApiServer.start(new File("stubs/apiserver"), RuntimeEnvironment.getApplication().getString(R.string.base_url));
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void waitUntil(BooleanSupplier condition) {
        // Gives up after 500 rounds of 20 ms each, about ten seconds plus looper time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The condition is checked once more, so one still false after the last round fails the
        // test.
        assertTrue(condition.getAsBoolean());
    }

    static void settle() {
        // Runs a fixed ten rounds, about 200 ms, with no condition, for cases where the test then
        // checks that something did not happen.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Searches depth-first in child order, the view itself included, and gives null when no view
     * matches.
     */
    static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
