/*
 * Volley HTTP stack that hands the pinned SSL socket factory to HurlStack and sets the pinned
 * hostname verifier on each HTTPS connection it opens.
 */
package com.pelbelia.UI.core;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

class PinnedHurlStack extends HurlStack {

    final NetworkManager manager;
    private HostnameVerifier verifier;

    public PinnedHurlStack(NetworkManager manager, SSLSocketFactory sslFactory, HostnameVerifier verifier) {
        // A null URL rewriter means request URLs are used exactly as given.
        super(null, sslFactory);
        this.manager = manager;
        this.verifier = verifier;
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Plain HTTP connections are returned untouched; only https URLs are cast to
        // HttpsURLConnection.
        if ("https".equals(url.getProtocol())) {
            ((HttpsURLConnection) conn).setHostnameVerifier(verifier);
        }
        return conn;
    }
}
