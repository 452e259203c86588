// Stand-in for IcyURLStreamHandler of the aacdecoder library (com.spoledge.aacdecoder), written from
// its callers in this app: opens an icy:// URL as the http:// URL of the same host, port and path
// (Android's HTTP client also reads the "ICY 200 OK" status line of SHOUTcast servers).
package com.spoledge.aacdecoder;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class IcyURLStreamHandler extends URLStreamHandler {

    @Override
    protected int getDefaultPort() {
        return 80;
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
    }
}
