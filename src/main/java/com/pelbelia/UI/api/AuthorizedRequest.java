/*
 * Cloud request that adds an Authorization header built from the hub identifier held by the shared
 * HubSession.
 */
package com.pelbelia.UI.api;

import com.android.volley.Response;
import com.pelbelia.UI.core.HubSession;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AuthorizedRequest extends CloudRequest {

   public AuthorizedRequest(int method, String url, JSONObject body, 
                            Response.Listener cl, Response.ErrorListener el) {
      // Wrapping the caller's listener means a 401 or 403 signs the user out instead of reaching
      // the caller.
      super(method, url, body, cl, new UnauthorizedListener(el));
   }

   @Override
   public Map getHeaders() {
      Map headers = new HashMap();
      // The identifier is read on every call, so a change in the session shows up in later
      // headers.
      headers.put("Authorization", String.format(Locale.US, "token=%s", HubSession.getInstance().getHubIdentifier()));
      return headers;
   }

}
