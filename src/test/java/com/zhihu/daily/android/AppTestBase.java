package com.zhihu.daily.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zhihu.daily.android.server.ApiServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs a test against the API stand-in, started once and pointed at by the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new ApiServer().start();
            server.pointAppAtMe();
        }
    }

    /**
     * Background tasks run on real threads and hand their results to the main looper: idles it
     * (moving its clock by step ms each round) until the condition holds, for 10 s at most.
     */
    static void waitUntil(BooleanSupplier condition, long step) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, 0);
    }
}
