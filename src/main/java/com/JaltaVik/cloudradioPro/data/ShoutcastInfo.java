package com.JaltaVik.cloudradioPro.data;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * What the icy-* response headers of a Shoutcast/Icecast stream say: its name (icy-name) and the
 * number of audio bytes between two metadata blocks (icy-metaint), 0 when it sends none.
 */
public class ShoutcastInfo {
    public final int metadataOffset;
    public final String name;

    private ShoutcastInfo(Map<String, List<String>> headers) {
        metadataOffset = parseInt(header(headers, "icy-metaint"));
        name = header(headers, "icy-name");
    }

    /** Null when the headers hold no icy-* field. Header names are matched without case. */
    @Nullable
    public static ShoutcastInfo fromHeaders(Map<String, List<String>> headers) {
        for (String key : headers.keySet()) {
            if (key != null && key.toLowerCase().startsWith("icy-"))
                return new ShoutcastInfo(headers);
        }
        return null;
    }

    @Nullable
    private static String header(Map<String, List<String>> headers, String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (name.equalsIgnoreCase(e.getKey()) && !e.getValue().isEmpty())
                return e.getValue().get(0);
        }
        return null;
    }

    private static int parseInt(@Nullable String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
