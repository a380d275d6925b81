package com.pelbelia.UI.api;

import com.a.a.x;
import com.pelbelia.UI.api.request.ApiRequest;

import org.json.JSONObject;

final class ResponseForwarder implements x {
   
   final ApiRequest requestSpec;
   final x responseListener;
   
   ResponseForwarder(ApiRequest requestSpec, x cl) {
      this.requestSpec = requestSpec;
      this.responseListener = cl;
   }

   @Override
   public void a(Object response) {
      // The cast assumes the response is a JSONObject; any other type throws ClassCastException.
      onResult((JSONObject)response);
   }

   /**
    * The parser is notified before the caller's listener.
    */
   public void onResult(JSONObject response) {
      if(requestSpec.getParser() != null) {
         requestSpec.getParser().onSuccess();
      }

      if(responseListener != null) {
         responseListener.a(response);
      }
   }
}
