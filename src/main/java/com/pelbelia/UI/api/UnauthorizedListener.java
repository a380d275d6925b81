package com.pelbelia.UI.api;

import com.a.a.ac;
import com.a.a.w;
import com.pelbelia.UI.core.NetworkManager;

/**
 * Signs out on 401 or 403 and swallows those errors. Every other error goes to the delegate.
 */
class UnauthorizedListener implements w {

   final w delegate;

   UnauthorizedListener(w delegate) {
      this.delegate = delegate;
   }

   @Override
   public void a(ac error) {
      // A null error or a null error.a is passed on to the delegate, not treated as an auth
      // failure.
      if(error != null && error.a != null && (error.a.a == 401 || error.a.a == 403)) {
         NetworkManager.getInstance().signOut();
      } else if(delegate != null) {
         delegate.a(error);
      }
   }
}
