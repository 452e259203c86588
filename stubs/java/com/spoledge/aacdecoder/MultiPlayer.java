// Stand-in for MultiPlayer of the aacdecoder library (com.spoledge.aacdecoder), written from its
// callers in this app: plays a stream URL with android.media.MediaPlayer and reports to the
// PlayerCallback: start, a heartbeat about once a second, stop, errors, and the ICY metadata, which
// a second connection to the stream reads (MediaPlayer does not pass it on).
package com.spoledge.aacdecoder;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultiPlayer {

    private static final Pattern ICY_VALUE = Pattern.compile("(\\w+)='(.*?)';");

    private final PlayerCallback callback;
    private volatile boolean stopped;
    private MediaPlayer mediaPlayer;
    private InputStream metadataStream;

    public MultiPlayer(PlayerCallback callback) {
        this.callback = callback;
    }

    /** Starts playing on a thread of its own and returns at once. */
    public void playAsync(final String url) {
        stopped = false;
        new Thread(() -> play(url), "MultiPlayer").start();
    }

    /** Stops playing; the playing thread then reports playerStopped. */
    public synchronized void stop() {
        stopped = true;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        closeMetadata();
        notifyAll();
    }

    private void play(String url) {
        String streamUrl = url.startsWith("icy://") ? "http://" + url.substring(6) : url;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            player.setDataSource(streamUrl);
            player.setOnErrorListener((mp, what, extra) -> {
                callback.playerException(new IOException("MediaPlayer error " + what + "/" + extra));
                return true;
            });
            player.setOnCompletionListener(mp -> stop());
            player.prepare();
            synchronized (this) {
                if (stopped) {
                    player.release();
                    return;
                }
                mediaPlayer = player;
                player.start();
            }
        } catch (IOException | RuntimeException e) {
            player.release();
            callback.playerException(e);
            return;
        }
        callback.playerStarted();
        new Thread(() -> readMetadata(url), "MultiPlayer-metadata").start();
        heartbeat();
        callback.playerStopped(0);
    }

    private synchronized void heartbeat() {
        while (!stopped) {
            callback.playerPCMFeedBuffer(mediaPlayer.isPlaying(), 0, 0);
            try {
                wait(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Reads the stream with "Icy-MetaData: 1" and reports each key='value'; of every new block. */
    private void readMetadata(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setRequestProperty("Icy-MetaData", "1");
            InputStream in = connection.getInputStream();
            int metaInt = connection.getHeaderFieldInt("icy-metaint", 0);
            synchronized (this) {
                if (stopped || metaInt <= 0) {
                    in.close();
                    return;
                }
                metadataStream = in;
            }
            while (!stopped) {
                skipFully(in, metaInt);
                int length = in.read() * 16;
                if (length < 0) {
                    break;
                }
                byte[] block = new byte[length];
                readFully(in, block);
                Matcher m = ICY_VALUE.matcher(new String(block, "UTF-8"));
                while (m.find()) {
                    callback.playerMetadata(m.group(1), m.group(2));
                }
            }
        } catch (IOException e) {
            // The stream closed: stop() or its end, which MediaPlayer reports.
        } finally {
            closeMetadata();
        }
    }

    private synchronized void closeMetadata() {
        if (metadataStream != null) {
            try {
                metadataStream.close();
            } catch (IOException ignored) {
            }
            metadataStream = null;
        }
    }

    private static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new IOException("end of stream");
                }
                skipped = 1;
            }
            n -= skipped;
        }
    }

    private static void readFully(InputStream in, byte[] b) throws IOException {
        for (int off = 0; off < b.length; ) {
            int r = in.read(b, off, b.length - off);
            if (r < 0) {
                throw new IOException("end of stream");
            }
            off += r;
        }
    }
}
