package com.pelbelia.UI.api;

import com.a.a.w;
import com.a.a.x;

import org.json.JSONObject;

/**
 * Hub request that carries a per-request timeout in seconds.
 */
public class RetryHubRequest extends HubRequest implements HasTimeout {
   
   private int retryCount = 0;

   public RetryHubRequest(int method, String url, JSONObject body, 
                          x cl, w el, int timeout) {
      super(method, url, body, cl, el);
      // Despite its name, retryCount holds the timeout value and is returned as seconds.
      retryCount = timeout;
   }

   @Override
   public int getTimeoutSeconds() {
      return retryCount;
   }
}
