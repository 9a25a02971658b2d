/*
 * Polls a condition while draining the main looper, and fails the test if the condition never
 * holds.
 */
package com.developer.pdfreaderviewer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until work done on other threads (the scan, a PDF load) has come back.
 */
final class Idle {

    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 1500 rounds of 20 ms, about 30 seconds of sleep, before the final assert fails.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
