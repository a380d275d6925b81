/*
 * Builds and holds two Volley queues: a hub queue whose HTTPS connections trust a CA certificate
 * bundled as a raw resource, and a network queue with Volley's default stack. enqueue picks a
 * retry policy from the request's cloud-auth flag or its own timeout. It then routes
 * token-bearing, non-cloud requests to the hub queue and all others to the network queue. The
 * static instance set by init is what getInstance returns, so init must run before callers use it.
 * It also shows toasts and performs a forced sign-out that cancels hub requests, records an
 * analytics event and returns the user to the sign-in screen.
 */
package com.pelbelia.UI.core;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;
import com.pelbelia.UI.activities.SignInActivity;
import com.pelbelia.UI.api.BaseRequest;
import com.pelbelia.UI.api.HasTimeout;
import com.ecoventsystems.pelbelia.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class NetworkManager {

    public static NetworkManager instance;
    /**
     * Ten-second initial timeout with one retry; enqueue gives it to every BaseRequest that is not
     * cloud-auth.
     */
    private static final RetryPolicy shortRetryPolicy = new DefaultRetryPolicy(10000, 1, 1.0f);
    /**
     * The same shape with a twenty-second initial timeout; enqueue assigns it to cloud-auth
     * requests.
     */
    public static final RetryPolicy longRetryPolicy = new DefaultRetryPolicy(20000, 1, 1.0f);
    private Context context;
    private RequestQueue hubQueue;
    private RequestQueue networkQueue;

    public NetworkManager(Context context) {
        this.context = context;
        InputStream caInput = null;
        PinnedHurlStack stack = null;
        try {
            caInput = context.getResources().openRawResource(R.raw.root_ca);
            Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(caInput);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty key store, so the bundled CA becomes the
            // only trust anchor for this trust manager factory.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, tmf.getTrustManagers(), null);
            // The socket factory and the hostname verifier are both built from the same CA, so hub
            // connections check both the chain and the host against it.
            stack = new PinnedHurlStack(this, sslContext.getSocketFactory(), new PinnedHostnameVerifier(this, ca, HttpsURLConnection.getDefaultHostnameVerifier()));
        } catch (Exception e) {
        } finally {
            if (caInput != null) {
                try {
                    caInput.close();
                } catch (IOException e) {
                }
            }
        }
        // If any step above threw, stack is still null here, and Volley builds this queue with its
        // own default stack.
        hubQueue = Volley.newRequestQueue(context, stack);
        networkQueue = Volley.newRequestQueue(context);
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new NetworkManager(context);
    }

    public void enqueue(Request request) {
        if (request instanceof BaseRequest) {
            BaseRequest baseRequest = (BaseRequest) request;
            // Cloud-auth requests get the twenty-second policy and all other BaseRequests get the
            // ten-second one.
            request.setRetryPolicy(baseRequest.isCloudAuth() ? longRetryPolicy : shortRetryPolicy);
            if (request instanceof HasTimeout) {
                int timeoutSeconds = ((HasTimeout) request).getTimeoutSeconds();
                // A per-request timeout overrides that policy and is doubled for cloud-auth. For
                // example, a HasTimeout returning 5 gives 10,000 ms for cloud-auth and 5,000 ms
                // otherwise. Zero or a negative value keeps the policy set above.
                int timeoutMs = (baseRequest.isCloudAuth() ? 2000 : 1000) * timeoutSeconds;
                if (timeoutMs > 0) {
                    request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, 1.0f));
                }
            }
            // Only requests that need a token and are not cloud-auth use the pinned hub queue;
            // cloud-auth and token-free requests go to the default network queue.
            if (baseRequest.requiresToken() && !baseRequest.isCloudAuth()) {
                hubQueue.add(request);
            } else {
                networkQueue.add(request);
            }
        } else {
            networkQueue.add(request);
        }
    }

    public void showError(String message) {
        showToast(message, false);
    }

    public void showToast(String message, boolean isLong) {
        Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the hub queue is cancelled. The Mixpanel event is flushed right away, before the
     * session is logged out.
     */
    public void signOut() {
        hubQueue.cancelAll(new AcceptAllFilter(this));
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token));
        mixpanel.track("Signed Out Due to Bad Request");
        mixpanel.flush();
        HubSession.getInstance().logout();
        Intent loginIntent = new Intent(context, SignInActivity.class);
        // NEW_TASK allows starting an activity from a non-activity context, and CLEAR_TASK drops
        // the existing task so the back stack holds only the sign-in screen.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(loginIntent);
        Toast.makeText(context, "You were signed out.", Toast.LENGTH_SHORT).show();
    }
}
