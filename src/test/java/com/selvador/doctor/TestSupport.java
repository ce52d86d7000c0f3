package com.selvador.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * Shared test plumbing: the backend stand-in on the port the manifest names, and waiting for
 * worker-thread requests whose results come back through the main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend stand-in once per JVM (127.0.0.1:8480, as BASE_URL in the manifest). */
    public static void startServer() {
        BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            Thread.sleep(20);
        }
    }
}
