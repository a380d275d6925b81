package com.pelbelia.UI.api;

import com.a.a.ab;
import com.a.a.ac;
import com.a.a.n;
import com.a.a.w;
import com.a.a.x;
import com.pelbelia.UI.api.request.ApiRequest;
import com.pelbelia.UI.core.NetworkManager;

final class RetryingErrorListener implements w {
   
   final ApiRequest requestSpec;
   final x successListener;
   final w errorListener;
   
   RetryingErrorListener(ApiRequest requestSpec, x cl, w el) {
      this.requestSpec = requestSpec;
      this.successListener = cl;
      this.errorListener = el;
   }

   @Override
   public void a(ac error) {
      if(error instanceof n || error instanceof ab) {
         // Request timed out or dropped. Re-enqueue automatically with cloud
         // priority.
         NetworkManager.getInstance().enqueue(RequestFactory.createRequest(requestSpec, true, false, successListener, errorListener));
         // The resend uses remote=true and retry=false, so a request falls back to the cloud at
         // most once.
         return;
      }

      // Reached only for errors that are not retried, so the parser sees one final error.
      if(requestSpec.getParser() != null) {
         requestSpec.getParser().onError(error);
      }

      if(errorListener != null) {
         errorListener.a(error);
      }
   }
}
