/*
 * Base for hub requests that hands construction to BaseRequest and reports that a token is
 * required.
 */
package com.pelbelia.UI.api;

import com.android.volley.Response;

import org.json.JSONObject;

public abstract class HubBaseRequest extends BaseRequest {

   public HubBaseRequest(int method, String url, JSONObject body,
                         Response.Listener cl, Response.ErrorListener el) {
      super(method, url, body, cl, el);
   }

   @Override
   public boolean requiresToken() {
      return true;
   }
}
