package com.pelbelia.UI.api;

import com.a.a.ac;
import com.a.a.w;
import com.pelbelia.UI.api.request.ApiRequest;

/**
 * Passes every error through unchanged, with no retry: parser first, then the listener.
 */
final class ForwardingErrorListener implements w {
   
   final ApiRequest requestSpec;
   final w errorListener;
   
   ForwardingErrorListener(ApiRequest requestSpec, w el) {
      this.requestSpec = requestSpec;
      this.errorListener = el;
   }

   @Override
   public void a(ac error) {
      // The parser runs before the caller's listener, matching ResponseForwarder's order.
      if(requestSpec.getParser() != null) {
         requestSpec.getParser().onError(error);
      }

      if(errorListener != null) {
         errorListener.a(error);
      }
   }
}
