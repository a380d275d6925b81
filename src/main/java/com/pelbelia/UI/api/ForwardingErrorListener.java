/*
 * Passes a failed request's error first to the ApiRequest's parser, if it has one, and then to the
 * caller's listener, skipping either one when it is null.
 */
package com.pelbelia.UI.api;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.pelbelia.UI.api.request.ApiRequest;

final class ForwardingErrorListener implements Response.ErrorListener {
   
   final ApiRequest requestSpec;
   final Response.ErrorListener errorListener;
   
   ForwardingErrorListener(ApiRequest requestSpec, Response.ErrorListener el) {
      this.requestSpec = requestSpec;
      this.errorListener = el;
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      if(requestSpec.getParser() != null) {
         requestSpec.getParser().onError(error);
      }

      if(errorListener != null) {
         errorListener.onErrorResponse(error);
      }
   }
}
