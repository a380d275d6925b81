/*
 * Passes a successful response first to the ApiRequest parser's success hook and then to the
 * caller's listener, skipping either one when it is null.
 */
package com.pelbelia.UI.api;

import com.android.volley.Response;
import com.pelbelia.UI.api.request.ApiRequest;

import org.json.JSONObject;

final class ResponseForwarder implements Response.Listener {
   
   final ApiRequest requestSpec;
   final Response.Listener responseListener;
   
   ResponseForwarder(ApiRequest requestSpec, Response.Listener cl) {
      this.requestSpec = requestSpec;
      this.responseListener = cl;
   }

   @Override
   public void onResponse(Object response) {
      // The cast expects the request to deliver a JSONObject; any other type throws
      // ClassCastException here.
      onResult((JSONObject)response);
   }

   public void onResult(JSONObject response) {
      if(requestSpec.getParser() != null) {
         requestSpec.getParser().onSuccess();
      }

      if(responseListener != null) {
         responseListener.onResponse(response);
      }
   }
}
