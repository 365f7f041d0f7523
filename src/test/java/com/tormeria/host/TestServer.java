package com.tormeria.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormeria.stub.server.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

/**
 * One stand-in server for the whole test run, started on first use; Host's setting points at it
 * before the app's first request.
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = new StubServer().start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("hainotefit.server", server.url());
        }
        return server;
    }

    /** Runs the main looper until done holds (the server answers on OkHttp's threads), at most about 5 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
