package com.tormeria.host;

import com.tormeria.stub.server.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;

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
}
