/*
 * Error path of refresh: under the shared state lock it clears fetching, updates readiness from
 * the error and forwards the error to error listeners.
 */
package com.pelbelia.UI.managers;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class FetchErrorHandler implements Response.ErrorListener {
    final ApiState owner;

    FetchErrorHandler(ApiState outer) {
        owner = outer;
    }

    public void onErrorResponse(VolleyError error) {
        synchronized ("stateMutex") {
            owner.fetching = false;
            owner.handleError(error);
            owner.notifyErrors(error);
        }
    }
}
