package com.pelbelia.UI.api;

import com.a.a.w;
import com.a.a.x;

import org.json.JSONObject;

/**
 * Cloud requests send no hub token and are not cloud-authenticated.
 */
public abstract class CloudRequest extends BaseRequest {

   public CloudRequest(int method, String url, JSONObject body, 
                       x cl, w el) {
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
