package com.pelbelia.UI.api;

import com.a.a.ab;
import com.a.a.ac;
import com.a.a.n;
import com.a.a.w;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;

/**
 * Tracks hub connection failures for local calls, then signs out on 401 or 403.
 */
class HubAuthErrorListener implements w {

   final String serialNumber;
   final w delegate;

   HubAuthErrorListener(String url, w delegate) {
      // Holds the request URL despite the field name; it is only checked for "/remote/".
      this.serialNumber = url;
      this.delegate = delegate;
   }

   @Override
   public void a(ac error) {
      if(error != null) {
         // Routed calls never touch the failure count, since they do not reach the hub directly.
         if(HubSession.getInstance().hasHubInfo() && !serialNumber.contains("/remote/")) {
            // Update retry count
            if(error instanceof n || error instanceof ab) {
               HubSession.getInstance().recordFailedAttempt();
            } else if(error.a != null) {
               // We've made a successful connection to the Hub, so reset our failure count
               HubSession.getInstance().clearFailures();
            }
         }
         
         // Check for 401, 403
         if(error.a != null && (error.a.a == 401 || error.a.a == 403)) {
            // Auth errors stop here, so the delegate never sees 401 or 403.
            NetworkManager.getInstance().signOut();
            return;
         }
      }
      
      if(delegate != null) {
         delegate.a(error);
      }
   }
}
