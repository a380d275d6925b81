/*
 * Hub request that wraps its error listener in HubAuthErrorListener, checks two response headers
 * before normal parsing and picks its Authorization token by route. A URL that contains /remote/
 * counts as cloud-authenticated and sends the hub identifier. Any other URL sends the session
 * token.
 */
package com.pelbelia.UI.api;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.pelbelia.UI.AppUtils;
import com.pelbelia.UI.core.HubSession;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class HubRequest extends HubBaseRequest {

   public HubRequest(int method, String url, JSONObject body, 
                     Response.Listener cl, Response.ErrorListener el) {
      super(method, url, body, cl, new HubAuthErrorListener(url, el));
   }

   @Override
   protected Response parseNetworkResponse(NetworkResponse response) {
      // A response from a hub whose serial differs from the session's becomes a
      // MismatchedHubException error. The check is skipped when either serial is empty.
      if(response.headers.containsKey("X-Hub-Serial-Number")) {
         String responseSerial = (String)response.headers.get("X-Hub-Serial-Number");
         String actualSerial = HubSession.getInstance().getSerialNumber();
         if(!TextUtils.isEmpty(responseSerial) && !TextUtils.isEmpty(actualSerial)
            && !responseSerial.equals(actualSerial)) {
            return Response.error(new MismatchedHubException());
         }
      }
      // This is reached only after the serial check passes, so a mismatched hub never sets the
      // session time.
      if(response.headers.containsKey("X-Hub-Current-Timestamp")) {
         HubSession.getInstance().setHubTime(AppUtils.parseTimestamp((String)response.headers.get("X-Hub-Current-Timestamp")));
      }
      return super.parseNetworkResponse(response);
   }

   @Override
   public Map getHeaders() {
      Map headers = new HashMap();
      headers.put("Authorization", String.format(Locale.US, "token=%s", isCloudAuth() ? HubSession.getInstance().getHubIdentifier() : HubSession.getInstance().getToken()));
      return headers;
   }

   @Override
   public boolean isCloudAuth() {
      return getUrl().contains("/remote/");
   }
}
