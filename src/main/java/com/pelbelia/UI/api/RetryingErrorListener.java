/*
 * Error listener for local hub requests. On a no-connection or timeout error it sends the same
 * ApiRequest again through the cloud. Any other error goes first to the parser and then to the
 * caller.
 */
package com.pelbelia.UI.api;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.pelbelia.UI.api.request.ApiRequest;
import com.pelbelia.UI.core.NetworkManager;

final class RetryingErrorListener implements Response.ErrorListener {
   
   final ApiRequest requestSpec;
   final Response.Listener successListener;
   final Response.ErrorListener errorListener;
   
   RetryingErrorListener(ApiRequest requestSpec, Response.Listener cl, Response.ErrorListener el) {
      this.requestSpec = requestSpec;
      this.successListener = cl;
      this.errorListener = el;
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      if(error instanceof NoConnectionError || error instanceof TimeoutError) {
         // Request timed out or dropped. Re-enqueue automatically with cloud
         // priority.
         NetworkManager.getInstance().enqueue(RequestFactory.createRequest(requestSpec, true, false, successListener, errorListener));
         return;
      }

      if(requestSpec.getParser() != null) {
         requestSpec.getParser().onError(error);
      }

      if(errorListener != null) {
         errorListener.onErrorResponse(error);
      }
   }
}
