/*
 * A Volley request filter that matches every request; NetworkManager passes it to cancelAll so
 * that everything queued on the hub queue is cancelled.
 */
package com.pelbelia.UI.core;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class AcceptAllFilter implements RequestQueue.RequestFilter {

    final NetworkManager manager;

    AcceptAllFilter(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean apply(Request request) {
        return true;
    }
}
