package com.JaltaVik.cloudradioPro.players.exoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.JaltaVik.cloudradioPro.data.ShoutcastInfo;
import com.JaltaVik.cloudradioPro.data.StreamLiveInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/** The data source alone: a plain Application is enough. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IcyDataSourceTest {
    private static final int METAINT = 16;
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** One metadata block: a length byte in 16-byte units, the text padded with zeros. */
    private static byte[] block(String text) {
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        int units = (t.length + 15) / 16;
        byte[] b = new byte[1 + units * 16];
        b[0] = (byte) units;
        System.arraycopy(t, 0, b, 1, t.length);
        return b;
    }

    @Test
    public void stripsMetadataReportsTitlesAndHeaders() throws Exception {
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[] blocks = {"StreamTitle='Artist - First';StreamUrl='';", "", "StreamTitle='Second';"};
        for (int i = 0; i < 4; i++) {
            byte[] chunk = new byte[METAINT];
            for (int j = 0; j < METAINT; j++) chunk[j] = (byte) (i * METAINT + j + 1);
            audio.write(chunk);
            body.write(chunk);
            if (i < blocks.length) body.write(block(blocks[i]));
        }
        byte[] bytes = body.toByteArray();
        List<String> metaHeader = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/stream", exchange -> {
            metaHeader.add(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
            exchange.getResponseHeaders().add("icy-metaint", String.valueOf(METAINT));
            exchange.getResponseHeaders().add("icy-name", "Test Radio");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();

        List<String> titles = new ArrayList<>();
        List<ShoutcastInfo> infos = new ArrayList<>();
        IcyDataSource source = new IcyDataSource(new OkHttpClient(), new IcyDataSource.IcyDataSourceListener() {
            public void onDataSourceConnected() {}
            public void onDataSourceConnectionLost() {}
            public void onDataSourceConnectionLostIrrecoverably() {}
            public void onDataSourceShoutcastInfo(ShoutcastInfo info) { infos.add(info); }
            public void onDataSourceStreamLiveInfo(StreamLiveInfo info) { titles.add(info.getTitle()); }
            public void onDataSourceBytesRead(byte[] buffer, int offset, int length) {}
        }, 0, 0);

        Uri uri = Uri.parse("http://localhost:" + server.getAddress().getPort() + "/stream");
        assertEquals(C.LENGTH_UNSET, source.open(new DataSpec(uri)));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buffer = new byte[100];
        int n;
        while ((n = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) read.write(buffer, 0, n);

        assertEquals("1", metaHeader.get(0));
        assertArrayEquals(audio.toByteArray(), read.toByteArray());
        assertEquals(List.of("Artist - First", "Second"), titles);
        assertEquals("Test Radio", infos.get(0).name);
        assertTrue(source.getResponseHeaders().containsKey("icy-name"));
        assertFalse(source.getResponseHeaders().containsKey("icy-metaint"));
        source.close();
    }
}
