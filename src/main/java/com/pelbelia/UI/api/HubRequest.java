package com.pelbelia.UI.api;

import android.text.TextUtils;

import com.a.a.m;
import com.a.a.v;
import com.a.a.w;
import com.a.a.x;
import com.pelbelia.UI.AppUtils;
import com.pelbelia.UI.core.HubSession;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hub request that rejects responses from a different hub and records the hub's clock.
 */
public class HubRequest extends HubBaseRequest {

   public HubRequest(int method, String url, JSONObject body, 
                     x cl, w el) {
      // The URL is passed to the auth listener so it can tell routed (/remote/) calls from local
      // ones.
      super(method, url, body, cl, new HubAuthErrorListener(url, el));
   }

   @Override
   protected v a(m response) {
      // A serial mismatch fails the response only when both serials are non-empty.
      if(response.c.containsKey("X-Hub-Serial-Number")) {
         String responseSerial = (String)response.c.get("X-Hub-Serial-Number");
         String actualSerial = HubSession.getInstance().getSerialNumber();
         if(!TextUtils.isEmpty(responseSerial) && !TextUtils.isEmpty(actualSerial)
            && !responseSerial.equals(actualSerial)) {
            return v.a(new MismatchedHubException());
         }
      }
      // The hub time is updated even when the parent parse later fails.
      if(response.c.containsKey("X-Hub-Current-Timestamp")) {
         HubSession.getInstance().setHubTime(AppUtils.parseTimestamp((String)response.c.get("X-Hub-Current-Timestamp")));
      }
      return super.a(response);
   }

   @Override
   public Map h() {
      Map headers = new HashMap();
      // Routed requests authenticate with the hub identifier; local ones use the session token.
      headers.put("Authorization", String.format(Locale.US, "token=%s", isCloudAuth() ? HubSession.getInstance().getHubIdentifier() : HubSession.getInstance().getToken()));
      return headers;
   }

   @Override
   public boolean isCloudAuth() {
      // Cloud auth is decided purely by "/remote/" appearing in the URL.
      return c().contains("/remote/");
   }
}
