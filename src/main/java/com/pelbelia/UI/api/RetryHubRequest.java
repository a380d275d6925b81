package com.pelbelia.UI.api;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Hub request that carries a per-request timeout in seconds.
 */
public class RetryHubRequest extends HubRequest implements HasTimeout {
   
   private int retryCount = 0;

   public RetryHubRequest(int method, String url, JSONObject body, 
                          Response.Listener cl, Response.ErrorListener el, int timeout) {
      super(method, url, body, cl, el);
      // Despite its name, retryCount holds the timeout value and is returned as seconds.
      retryCount = timeout;
   }

   @Override
   public int getTimeoutSeconds() {
      return retryCount;
   }
}
