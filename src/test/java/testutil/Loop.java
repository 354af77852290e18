/*
 * Polls a condition and drains the Robolectric main looper between polls, so that results posted
 * to the main thread by background work get delivered.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, for work that ends on a background thread; fails when it never does. */
public final class Loop {
    private Loop() {
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so one that already holds waits not at all;
        // 200 rounds of 25 ms cap the wait near five seconds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out waiting for the condition");
        }
    }
}
