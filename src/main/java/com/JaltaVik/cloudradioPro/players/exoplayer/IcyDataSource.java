/*
 * open() stores the DataSpec and calls connect(), which sends the request, opens the body stream,
 * reads the ICY interval from the headers and notifies the listener. read() pulls audio through
 * readAudio(), which counts down bytesUntilMetadata and calls readMetadata() when it reaches zero.
 * On an IOException, read() closes the connection, sleeps and reconnects in a loop until a read
 * succeeds or the retry window runs out. response, stream, headers and the metadata counters are
 * shared state that every reconnect replaces. close() releases them and ends the transfer only if
 * open() completed.
 */
package com.JaltaVik.cloudradioPro.players.exoplayer;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.JaltaVik.cloudradioPro.data.ShoutcastInfo;
import com.JaltaVik.cloudradioPro.data.StreamLiveInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An HTTP data source for Shoutcast/Icecast streams. It asks for ICY metadata, takes the metadata
 * block out after every icy-metaint audio bytes and reports each StreamTitle, the stream headers
 * and the bytes read to its listener. Since it strips the metadata itself, icy-metaint is not
 * passed on in getResponseHeaders(). A connection lost while reading is opened again every
 * retryDelay ms until retryTimeout ms have passed.
 */
public class IcyDataSource extends BaseDataSource {

    public interface IcyDataSourceListener {
        void onDataSourceConnected();

        void onDataSourceConnectionLost();

        void onDataSourceConnectionLostIrrecoverably();

        void onDataSourceShoutcastInfo(@Nullable ShoutcastInfo shoutcastInfo);

        void onDataSourceStreamLiveInfo(StreamLiveInfo streamLiveInfo);

        void onDataSourceBytesRead(byte[] buffer, int offset, int length);
    }

    /**
     * Non-greedy with DOTALL, so it stops at the first "';" even across line breaks; e.g.
     * "StreamTitle='A - B';StreamUrl='';" yields "A - B".
     */
    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';", Pattern.DOTALL);

    private final OkHttpClient httpClient;
    private final IcyDataSourceListener listener;
    private final long retryTimeout;
    private final long retryDelay;

    private DataSpec dataSpec;
    private Response response;
    private InputStream stream;
    private Map<String, List<String>> headers;
    /**
     * Audio bytes between metadata blocks as the server announced; 0 means no metadata, and the
     * body is passed through unchanged.
     */
    private int metadataOffset;
    /**
     * Audio bytes left before the next block; reset to metadataOffset on each connect and after
     * each block.
     */
    private int bytesUntilMetadata;
    /**
     * Set only once open() has connected, so close() calls transferEnded() once and only for a
     * transfer that started.
     */
    private boolean opened;

    public IcyDataSource(OkHttpClient httpClient, IcyDataSourceListener listener, long retryTimeout, long retryDelay) {
        // true marks the source as a network source for its transfer listeners.
        super(true);
        this.httpClient = httpClient;
        this.listener = listener;
        this.retryTimeout = retryTimeout;
        this.retryDelay = retryDelay;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        transferInitializing(dataSpec);
        connect();
        opened = true;
        transferStarted(dataSpec);
        long length = response.body().contentLength();
        // With metadata interleaved, the body length also counts metadata bytes, so the audio
        // length is unknown; e.g. a 10,000-byte body with metaint 8192 holds fewer than 10,000
        // audio bytes, hence LENGTH_UNSET.
        return metadataOffset > 0 || length < 0 ? C.LENGTH_UNSET : length;
    }

    private void connect() throws IOException {
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        for (Map.Entry<String, String> header : dataSpec.httpRequestHeaders.entrySet())
            request.header(header.getKey(), header.getValue());
        // Servers that ignore this send no icy-metaint, and metadataOffset then stays 0.
        request.header("Icy-MetaData", "1");
        // On a reconnect, read() may already have moved dataSpec forward with subrange, so this
        // Range header resumes where reading stopped.
        String range = HttpUtil.buildRangeRequestHeader(dataSpec.position, dataSpec.length);
        if (range != null)
            request.header("Range", range);

        response = httpClient.newCall(request.build()).execute();
        // The status is taken before closeConnection, because that sets response to null; the
        // failed response is released before throwing.
        if (!response.isSuccessful()) {
            int code = response.code();
            closeConnection();
            throw new IOException("HTTP " + code + " for " + dataSpec.uri);
        }
        stream = response.body().byteStream();

        // Case-insensitive so the lookups of icy-metaint and the other headers match whatever case
        // the server used.
        headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        headers.putAll(response.headers().toMultimap());
        ShoutcastInfo shoutcastInfo = ShoutcastInfo.fromHeaders(headers);
        metadataOffset = shoutcastInfo == null ? 0 : shoutcastInfo.metadataOffset;
        bytesUntilMetadata = metadataOffset;
        // Removed only after ShoutcastInfo has parsed it.
        headers.remove("icy-metaint");

        listener.onDataSourceShoutcastInfo(shoutcastInfo);
        listener.onDataSourceConnected();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0)
            return 0;
        // Set at the first IOException of this call, so the retry window counts from the first
        // loss and onDataSourceConnectionLost fires once per call.
        long lostAt = 0;
        while (true) {
            try {
                int read = readAudio(buffer, offset, length);
                if (read == C.RESULT_END_OF_INPUT)
                    return read;
                bytesTransferred(read);
                // Only a plain stream of known length has dataSpec advanced by the bytes read, so
                // that a reconnect can ask for the rest by Range; with metadata, byte positions no
                // longer match the body.
                if (metadataOffset <= 0 && response.body().contentLength() >= 0
                        && (dataSpec.length == C.LENGTH_UNSET || read < dataSpec.length))
                    dataSpec = dataSpec.subrange(read);
                listener.onDataSourceBytesRead(buffer, offset, read);
                return read;
            } catch (IOException e) {
                if (lostAt == 0) {
                    lostAt = System.currentTimeMillis();
                    listener.onDataSourceConnectionLost();
                }
                closeConnection();
                // E.g. lost at t=0 with retryTimeout 10000: a failure seen at t=9,500 tries again,
                // one at t=10,000 rethrows.
                if (Thread.currentThread().isInterrupted() || System.currentTimeMillis() - lostAt >= retryTimeout) {
                    listener.onDataSourceConnectionLostIrrecoverably();
                    throw e;
                }
                pause();
                try {
                    // A failed reconnect leaves stream null, so the next readAudio throws "not
                    // connected" and the loop counts another failure.
                    connect();
                } catch (IOException ignored) {
                    // the next turn of the loop reads from no stream, fails and tries again
                }
            }
        }
    }

    private void pause() throws InterruptedIOException {
        try {
            Thread.sleep(retryDelay);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up still see it, and the retry loop's
            // isInterrupted check ends retrying.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException();
        }
    }

    /** Reads audio bytes only: a metadata block due at this point is read and reported first. */
    private int readAudio(byte[] buffer, int offset, int length) throws IOException {
        if (stream == null)
            throw new IOException("not connected");
        if (metadataOffset <= 0) {
            int read = stream.read(buffer, offset, length);
            return read < 0 ? C.RESULT_END_OF_INPUT : read;
        }
        // At zero a block sits just before the next audio byte and must be consumed first.
        if (bytesUntilMetadata == 0) {
            if (!readMetadata())
                return C.RESULT_END_OF_INPUT;
            bytesUntilMetadata = metadataOffset;
        }
        // Never reads across a block boundary; e.g. with 100 bytes left and length 4096, only 100
        // are read and the next call handles the block.
        int read = stream.read(buffer, offset, Math.min(length, bytesUntilMetadata));
        if (read < 0)
            return C.RESULT_END_OF_INPUT;
        bytesUntilMetadata -= read;
        return read;
    }

    /** A metadata block is one length byte (in units of 16 bytes) and that text. False at the end. */
    private boolean readMetadata() throws IOException {
        int size = stream.read();
        if (size < 0)
            return false;
        // The length byte counts 16-byte units: 0 is an empty block that reports nothing, and the
        // maximum of 255 gives 4080 bytes.
        byte[] block = new byte[size * 16];
        int done = 0;
        // Loops because one read may return fewer bytes than asked; a block cut off by the end of
        // the stream counts as the end.
        while (done < block.length) {
            int read = stream.read(block, done, block.length - done);
            if (read < 0)
                return false;
            done += read;
        }
        if (block.length > 0) {
            Matcher title = STREAM_TITLE.matcher(new String(block, StandardCharsets.UTF_8));
            if (title.find())
                listener.onDataSourceStreamLiveInfo(new StreamLiveInfo(title.group(1)));
        }
        return true;
    }

    @Nullable
    @Override
    public Uri getUri() {
        // OkHttp's response request is the one after redirects, so this is the address actually
        // read; null before connecting and after close.
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return headers == null ? super.getResponseHeaders() : headers;
    }

    @Override
    public void close() {
        // Clearing headers makes getResponseHeaders fall back to the base class after close.
        closeConnection();
        headers = null;
        if (opened) {
            opened = false;
            transferEnded();
        }
    }

    private void closeConnection() {
        if (response != null) {
            response.close();
            response = null;
        }
        stream = null;
    }
}
