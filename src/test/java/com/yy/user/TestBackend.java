/*
 * Shared helpers for the Robolectric tests: start makes sure the stub backend is running, failing
 * swaps an endpoint for one that throws Fail while an action runs, and waitFor alternates idling
 * the main looper with short sleeps so that answers from backend threads get posted and handled.
 */
package com.yy.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.stub.StubBackend;

import java.util.function.BooleanSupplier;

/** Starts the stub backend and runs the main looper while the app waits for its answers. */
public final class TestBackend {

    public static void start() {
        StubBackend.ensureStarted();
    }

    /** Runs the action while the endpoint answers Code 0. */
    public static void failing(String path, Runnable action) {
        // route returns the handler it replaces; the finally block reinstalls it even if the
        // action throws.
        StubBackend.Endpoint old = StubBackend.route(path, params -> {
            throw new StubBackend.Fail("失败");
        });
        try {
            action.run();
        } finally {
            StubBackend.route(path, old);
        }
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs callbacks posted to the main looper, including those carrying backend answers,
            // before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The pause gives background threads time to deliver; an interrupt ends the wait
                // early and keeps the thread's interrupt flag set.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
