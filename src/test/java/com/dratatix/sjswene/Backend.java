package com.dratatix.sjswene;

import android.os.Looper;

import com.dratatix.sjswene.utils.LoginUtil;
import com.dratatix.stubserver.StubServer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The back-end stand-in, started once in-process on a free port; the app is pointed at it
 * before its clients are built.
 */
public final class Backend {
    private static StubServer server;

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("sjswene.server", "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    /** Lets the replies already on their way arrive, as a user's pause would. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Logs in through the app's own login, as the login screen does. */
    public static void logIn(String mobile, String password) {
        boolean[] done = {false};
        LoginUtil.Login(mobile, password, "", "", (ok, code, user, message) -> done[0] = ok);
        waitFor(() -> done[0]);
    }

    /**
     * Runs the main looper with its clock following real time (the app mixes both) until the
     * condition holds, letting network replies arrive.
     */
    public static void waitFor(BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        long last = start;
        while (!condition.getAsBoolean()) {
            if (last - start > 20000) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(now - last, TimeUnit.MILLISECONDS);
            last = now;
        }
    }
}
