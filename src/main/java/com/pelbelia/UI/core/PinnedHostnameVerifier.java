/*
 * Hostname verifier installed by the pinned HTTPS stack. A connection passes when any certificate
 * in the peer chain verifies against the pinned CA's public key; otherwise the decision goes to
 * the platform's default hostname verifier.
 */
package com.pelbelia.UI.core;

import java.security.cert.Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class PinnedHostnameVerifier implements HostnameVerifier {

    final NetworkManager manager;
    private Certificate pinnedCert;
    private HostnameVerifier fallbackVerifier;

    public PinnedHostnameVerifier(NetworkManager manager, Certificate ca, HostnameVerifier fallbackVerifier) {
        this.manager = manager;
        this.pinnedCert = ca;
        this.fallbackVerifier = fallbackVerifier;
    }

    public boolean verify(String hostname, SSLSession session) {
        Certificate[] certChain = null;
        try {
            // getPeerCertificates throws for an unverified peer; certChain then stays null and the
            // check goes straight to the fallback verifier.
            certChain = session.getPeerCertificates();
        } catch (Exception e) {
        }
        // Accept any peer whose chain contains a certificate signed by the pinned CA
        if (certChain != null) {
            for (Certificate chainCert : certChain) {
                try {
                    chainCert.verify(pinnedCert.getPublicKey());
                    return true;
                } catch (Exception e) {
                }
            }
        }
        return fallbackVerifier.verify(hostname, session);
    }
}
