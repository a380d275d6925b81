/*
 * Hub request that also carries a per-request timeout in seconds, exposed through HasTimeout.
 */
package com.pelbelia.UI.api;

import com.android.volley.Response;

import org.json.JSONObject;

public class RetryHubRequest extends HubRequest implements HasTimeout {
   
   private int timeoutSeconds = 0;

   public RetryHubRequest(int method, String url, JSONObject body, 
                          Response.Listener cl, Response.ErrorListener el, int timeout) {
      super(method, url, body, cl, el);
      // The value is stored exactly as passed, with no unit conversion or range check here.
      timeoutSeconds = timeout;
   }

   @Override
   public int getTimeoutSeconds() {
      return timeoutSeconds;
   }
}
