/*
 * Polls a condition while pumping the main looper. It runs up to 500 rounds of a 20 ms sleep and
 * an idle, about 10 s, stops as soon as the condition holds, and fails the test if it never does.
 */
package com.ts.wby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waiting, in the tests, for what the app does on its main thread after a background reply. */
public final class MainLooper {

	private MainLooper() {
	}

	/** Runs the main looper until done holds (10 s at most) and asserts that it does. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
