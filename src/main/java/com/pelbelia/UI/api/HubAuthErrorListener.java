/*
 * Wraps a hub request's error listener to track hub reachability in HubSession and to sign out on
 * a 401 or 403. Failures are counted only when a user is present and the URL is not routed through
 * /remote/. A 401 or 403 stops delivery, and every other error, including null, reaches the
 * delegate.
 */
package com.pelbelia.UI.api;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;

import java.net.HttpURLConnection;

class HubAuthErrorListener implements Response.ErrorListener {

   final String url;
   final Response.ErrorListener delegate;

   HubAuthErrorListener(String url, Response.ErrorListener delegate) {
      this.url = url;
      this.delegate = delegate;
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      if(error != null) {
         // Calls routed through /remote/ never touch the direct-hub failure counters.
         if(HubSession.getInstance().hasUser() && !url.contains("/remote/")) {
            // Update retry count
            if(error instanceof NoConnectionError || error instanceof TimeoutError) {
               // Any other error that carries a network response clears the failure count, because
               // the hub answered.
               HubSession.getInstance().recordFailedAttempt();
            } else if(error.networkResponse != null) {
               // We've made a successful connection to the Hub, so reset our failure count
               HubSession.getInstance().clearFailures();
            }
         }
         
         // Check for 401, 403
         if(error.networkResponse != null && (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN)) {
            // Sign-out takes the place of the delegate call, so the caller gets no callback for a
            // 401 or 403.
            NetworkManager.getInstance().signOut();
            return;
         }
      }
      
      if(delegate != null) {
         delegate.onErrorResponse(error);
      }
   }
}
