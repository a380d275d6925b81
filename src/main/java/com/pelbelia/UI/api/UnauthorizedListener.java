package com.pelbelia.UI.api;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.pelbelia.UI.core.NetworkManager;

import java.net.HttpURLConnection;

/**
 * Signs out on 401 or 403 and swallows those errors. Every other error goes to the delegate.
 */
class UnauthorizedListener implements Response.ErrorListener {

   final Response.ErrorListener delegate;

   UnauthorizedListener(Response.ErrorListener delegate) {
      this.delegate = delegate;
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      // A null error or a null error.networkResponse is passed on to the delegate, not treated as an auth
      // failure.
      if(error != null && error.networkResponse != null && (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN)) {
         NetworkManager.getInstance().signOut();
      } else if(delegate != null) {
         delegate.onErrorResponse(error);
      }
   }
}
