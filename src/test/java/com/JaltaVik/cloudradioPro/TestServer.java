/*
 * Makes sure the catalog server at Database.BASE_URL's host and Database.PORT answers, launching
 * it as a child java process only when a plain TCP connect there fails. A server that is already
 * listening is reused as it is, and no process is launched.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertTrue;

import com.JaltaVik.cloudradioPro.util.Database;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/** Starts the stand-in catalog server (stubs/server/CatalogServer.java) when .ci/run has not. */
public final class TestServer {

    /**
     * The process this class launched; it is null when the server was already reachable, and set
     * afterwards so later calls return at once.
     */
    private static Process server;

    private TestServer() {
    }

    public static synchronized void ensureUp() throws Exception {
        if (server != null || up()) return;
        server = new ProcessBuilder("java", "stubs/server/CatalogServer.java")
                .redirectErrorStream(true).redirectOutput(new File("/dev/null")).start();
        // Destroys the launched server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls every 100 ms up to 300 times, about 30 s, before the assertion gives up.
        for (int i = 0; i < 300 && !up(); i++) Thread.sleep(100);
        assertTrue("the stand-in catalog server did not start", up());
    }

    private static boolean up() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(URI.create(Database.BASE_URL).getHost(), Database.PORT), 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
