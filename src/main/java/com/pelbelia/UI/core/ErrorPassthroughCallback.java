package com.pelbelia.UI.core;

import com.a.a.ac;
import com.a.a.w;
import com.a.a.x;

class ErrorPassthroughCallback implements w {

    final x callback;
    final HubSession owner;

    ErrorPassthroughCallback(HubSession owner, x callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void a(ac error) {
        if (callback != null) {
            callback.a(null);
        }
    }
}
