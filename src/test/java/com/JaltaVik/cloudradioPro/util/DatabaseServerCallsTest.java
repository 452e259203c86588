/*
 * Runs Database's network calls against a JDK HttpServer on a free localhost port that answers
 * every request with one fixed status and body. Tests call stop() partway through, either to
 * change the answer or to leave the URL with nothing listening. One test instead writes rows
 * through StationSqlHelper and reads them back with loadStations.
 */
package com.JaltaVik.cloudradioPro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.JaltaVik.cloudradioPro.Station;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The catalog calls of Database against a small server of the test's own on localhost (these
 * tests do not need the stand-in server), and the table parser.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseServerCallsTest {

    private HttpServer server;

    /** A server on a free port whose every answer is the given status and body. */
    private String serve(int status, String body) throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The request body is drained before answering, so callers that post JSON can finish
            // writing.
            exchange.getRequestBody().readAllBytes();
            // The length is the UTF-8 byte count, which can differ from the body's character
            // count.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The context at "/" matches any path, so the path part only has to look like the real
        // endpoint.
        return "http://localhost:" + server.getAddress().getPort() + "/stations/search2";
    }

    @After
    public void stop() {
        // Nulling the field makes a second call, such as @After after a manual stop, do nothing.
        if (server != null) server.stop(0);
        server = null;
    }

    @Test
    public void eachStoredListenLinkIsItsOwnStation() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new StationSqlHelper(context).getWritableDatabase();
        // Both station rows share id 7 and differ only in link_id and listen_url. The row in
        // "recent" must not show up.
        db.insert("station", null, row(7, 101, "http://radio-catalog.example:8080/stream/a"));
        db.insert("station", null, row(7, 102, "http://radio-catalog.example:8080/radio/a.pls"));
        db.insert("recent", null, row(8, 103, "http://radio-catalog.example:8080/stream/b"));

        ArrayList<Station> stations = Database.loadStations(context, "station");

        // Two results means rows with the same id are not merged.
        assertEquals(2, stations.size());
        assertEquals(7, stations.get(0).StationId);
        assertEquals(7, stations.get(1).StationId);
        // Comparing the sum (203) ignores the order in which the rows come back.
        assertEquals(101 + 102, stations.get(0).link_id + stations.get(1).link_id);
        assertFalse(stations.get(0).listen_url.equals(stations.get(1).listen_url));
    }

    private static ContentValues row(int id, int linkId, String listenUrl) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("station_code", "code" + id);
        values.put("name", "Station " + id);
        values.put("link_id", linkId);
        values.put("listen_url", listenUrl);
        values.put("inserted_at", linkId);
        return values;
    }

    @Test
    public void maintenanceMessageComesFromTheServer() throws Exception {
        String url = serve(200, "{\"maintenance\":\"Back at six\"}");
        assertEquals("Back at six", Database.CheckMaintenance(url));
        stop();

        url = serve(200, "{\"maintenance\":\"\"}");
        assertEquals("", Database.CheckMaintenance(url));
    }

    @Test
    public void serverIsAliveOnlyWhileItListens() throws Exception {
        String url = serve(200, "{}");
        // The port is read before stop(), which nulls server.
        int port = server.getAddress().getPort();
        assertTrue(Database.IsServerAlive(url, port));

        stop();
        assertFalse(Database.IsServerAlive(url, port));
    }

    @Test
    public void failedCallsGiveNoJson() throws Exception {
        String url = serve(500, "{\"Station\":[]}");
        // A 500 status gives null from getJson and false from OnLineStatus, even though the body
        // is valid JSON.
        assertNull(Database.getJson(url, "Country_iso", "DE", 0));
        assertFalse(Database.OnLineStatus(url));
        stop();

        url = serve(200, "{\"Station\":[]}");
        JSONObject answer = Database.getJson(url, "Country_iso", "DE", 0);
        assertEquals(0, answer.getJSONArray("Station").length());
        stop();

        // nothing listens any more: no JSON and no maintenance message
        assertNull(Database.SendJsonObject(url, "synchro", new JSONObject()));
        assertEquals("", Database.CheckMaintenance(url));
    }
}
