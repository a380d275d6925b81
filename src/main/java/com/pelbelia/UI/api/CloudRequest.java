/*
 * Base for cloud requests that hands construction to BaseRequest and reports that no token is
 * required and that the request is not cloud-authenticated.
 */
package com.pelbelia.UI.api;

import com.android.volley.Response;

import org.json.JSONObject;

public abstract class CloudRequest extends BaseRequest {

   public CloudRequest(int method, String url, JSONObject body, 
                       Response.Listener cl, Response.ErrorListener el) {
      super(method, url, body, cl, el);
   }

   @Override
   public boolean requiresToken() {
      return false;
   }

   @Override
   public boolean isCloudAuth() {
      return false;
   }
}
