package com.pelbelia.UI.api;

import com.a.a.w;
import com.a.a.x;

import org.json.JSONObject;

/**
 * All hub requests require a token.
 */
public abstract class HubBaseRequest extends BaseRequest {

   public HubBaseRequest(int method, String url, JSONObject body,
                         x cl, w el) {
      super(method, url, body, cl, el);
   }

   @Override
   public boolean requiresToken() {
      return true;
   }
}
