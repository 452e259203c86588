/*
 * Fetches the current track title from an internet radio stream. TrackName picks one of three
 * paths based on the isError and isError2 flags. The first reads in-band ICY metadata from the
 * given URL, the second scrapes the server's 7.html page, and the third reads metadata from the
 * ";stream/1" path. The flags live on the instance and persist between calls. When
 * retreiveMetadata finds no metadata interval, it sets isError, so the next TrackName call on the
 * same object uses 7.html. Moving from 7.html to ";stream/1" happens only through setError2.
 * Counter and found are only stored and returned.
 */
package com.JaltaVik.cloudradioPro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class IcyStreamMetaData {
    public boolean isError = false;
    public boolean isError2 = false;

    public boolean found = false;

    private final String TAG = "IcyStreamMetaData";

    public void setError(boolean error) {
        isError = error;
    }

    public void setError2(boolean error) {
        isError2 = error;
    }

    public void setFound(boolean found) {
        this.found = found;
    }

    public void setCounter(int counter) {
        Counter = counter;
    }

    int Counter = 0;

    public boolean isError() {
        return isError;
    }

    public boolean isError2() {
        return isError2;
    }

    public boolean isFound() {
        return found;
    }

    public int getCounter() {
        return Counter;
    }

    /**
     * Network and parse failures surface as IOException or an empty string, depending on the path
     * taken.
     */
    public String TrackName(String streams) throws IOException {
        String title = "";
        if (!isError) {
            if (streams.endsWith("/"))
                streams = streams.substring(0, streams.length() - 1);

            URL getData = new URL(streams);

            title = retreiveMetadata(getData);
        } else if (!isError2) {
            System.err.println("ShoutCast 7.html");
            URL url;

            if (streams.charAt(streams.length() - 1) == '/')
                url = new URL(streams + "7.html");
            else
                url = new URL(streams + "/7.html");

            title = GetFrom7Html(url);
        } else {
            System.err.println("ShoutCast stream");
            URL url;

            if (streams.charAt(streams.length() - 1) == '/')
                url = new URL(streams + ";stream/1");
            else
                url = new URL(streams + "/;stream/1");

            title = retreiveMetadata(url);

            if (title.equals(""))
                isError2 = true;

            title = title.trim();
        }
        return title;
    }


    /**
     * Takes the text between the first "='" and the first "';". For example, "StreamTitle='Artist
     * - Song';" yields "Artist - Song". If either marker is missing, substring throws and the
     * method returns "".
     */
    private String Cleanup(String streamTitle) {
        String ret = "";
        try {
            String v = streamTitle.substring(streamTitle.indexOf("='") + 2, streamTitle.indexOf("';"));
            if (v.endsWith("'")) {
                v = v.substring(0, v.length() - 1);
            }
            ret = v.trim();
            return ret;
        } catch (Exception e) {
            return ret;
        }
    }

    public String html2text(String html) {
        return Jsoup.parse(html).text();
    }

    /**
     * The 7.html body is a comma-separated list, and field index 6 is used as the song. A title
     * that contains commas is cut at its first comma.
     */
    private String getTheSong(String Nr7) {
        try {
            String[] track7 = Nr7.split(",");
            if (track7.length > 5) {
                return track7[6];
            }
        } catch (Exception e) {
            ;
        }
        return "";
    }

    /**
     * Any exception from connecting or reading is swallowed, so failures return "" instead of
     * throwing.
     */
    private String GetFrom7Html(URL url) throws IOException {
        String track = "";
        try {
            URLConnection con = url.openConnection();
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
            con.setRequestProperty("Accept",
                    "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            con.setRequestProperty("Icy-MetaData", "1");
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("Accept-Encoding", "identity");
            con.connect();

            try (InputStream stream = con.getInputStream()) {
            StringBuilder strHeaders = new StringBuilder();
            int c;
            do {
                c = stream.read();
                if (c == -1)
                    break;
                strHeaders.append((char) c);
            } while ((strHeaders.length() <= 5 || !strHeaders.substring(strHeaders.length() - 4, strHeaders.length()).equals("\r\n\r\n")) && strHeaders.length() <= 1000);
            stream.close();
            track = getTheSong(html2text(strHeaders.toString()));
            }
        } catch (Exception e) {
            ;
        }
        return track;
    }

    private String retreiveMetadata(URL url) throws IOException {
        URLConnection con = url.openConnection();

        String streamName = "";
        con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
        con.setRequestProperty("Accept",
                "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
        // Asks the server to insert a metadata block after every icy-metaint bytes of audio.
        con.setRequestProperty("Icy-MetaData", "1");
        con.setRequestProperty("Connection", "close");
        con.connect();

        int metaDataOffset = 0;
        Map<String, List<String>> headers = con.getHeaderFields();
        InputStream stream = con.getInputStream();
        BufferedReader input = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));

        // When the connection does not expose icy-metaint, the header block is expected at the
        // start of the body and is parsed there.
        if (!headers.containsKey("icy-metaint")) {
            // Read byte by byte from stream, not through the reader: the reader would read ahead,
            // and the metadata count below must start right after the headers' blank line.
            int c;
            StringBuilder strHeaders = new StringBuilder();
            while ((c = stream.read()) != -1) {
                strHeaders.append((char) c);
                if ((strHeaders.length() > 5 && strHeaders.substring(strHeaders.length() - 4, strHeaders.length()).equals("\r\n\r\n")) || (strHeaders.length() > 10000))
                    break;
            }

            Pattern p = Pattern.compile("\\r\\n(icy-metaint):\\s*(.*)\\r\\n");
            Matcher m = p.matcher(strHeaders.toString());
            if (m.find()) {
                metaDataOffset = Integer.parseInt(m.group(2));
            }
        } else {
            metaDataOffset = Integer.parseInt(headers.get("icy-metaint").get(0));
        }
        // Zero means no interval was found. isError makes the next TrackName call switch to the
        // 7.html path.
        if (metaDataOffset == 0) {
            isError = true;
            input.close();
        } else {
            int b;
            int count = 0;
            // Starts at the largest possible block size, 255 × 16 = 4080, matching the buffer
            // below.
            int metaDataLength = 4080;
            String page = new String();
            byte[] buffer = new byte[255 * 16];

            // The byte right after metaDataOffset audio bytes holds the metadata length in 16-byte blocks
            while ((b = stream.read()) != -1) {
                count++;

                // For example, with icy-metaint 16000, byte 16001 is the length byte. A value of 2
                // means 32 bytes of metadata follow.
                if (count == metaDataOffset + 1) {
                    metaDataLength = b * 16;
                    int read = 0;
                    while (read < metaDataLength) {
                        // A single read may return fewer bytes than asked, so reading repeats
                        // until the block is complete or the stream ends.
                        int n = stream.read(buffer, read, metaDataLength - read);
                        if (n == -1)
                            break;
                        read += n;
                    }

                    page = new String(buffer, 0, read, "UTF-8");


                    System.out.println(page);
                    break;
                }
                if (count > (metaDataOffset + metaDataLength))
                    break;
            }
            input.close();
            // An empty block (length byte 0) gives an empty page, which Cleanup turns into "".
            streamName = Cleanup(page.toString());
        }
        return streamName;
    }

}
