package com.pelbelia.UI.core;

class AcceptAllFilter implements com.android.volley.RequestQueue.RequestFilter {

    final NetworkManager manager;

    AcceptAllFilter(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean apply(com.android.volley.Request request) {
        return true;
    }
}
