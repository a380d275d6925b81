package com.pelbelia.UI.api;

import com.android.volley.Response;
import com.pelbelia.UI.api.request.ApiRequest;
import com.pelbelia.UI.core.HubSession;

public class RequestFactory {

   /**
    * Creates a Hub request with local or cloud priority depending on current
    * connectivity rules.
    */
   public static RetryHubRequest createRequest(ApiRequest apiRequest, 
                                               Response.Listener cl,
                                               Response.ErrorListener el) {
      // Routing goes through the cloud when pairing is needed; a local-first retry is allowed once
      // a serial number is known.
      boolean remote = HubSession.getInstance().needsPairing();
      boolean retry = HubSession.getInstance().hasSerialNumber();
      return createRequest(apiRequest, remote, retry, cl, el);
   }

   /**
    * @param remote Forces cloud-routed request.
    * @param retry If the local request fails to connect or times out, it is
    * sent once more through the cloud.
    */
   public static RetryHubRequest createRequest(ApiRequest apiRequest, 
                                               boolean remote, boolean retry,
                                               Response.Listener cl,
                                               Response.ErrorListener el) {
      // Format the URL
      String baseUrl = remote ? "https://cloud.climora.example/remote" : HubSession.getInstance().getApiUrl();
      // apiRequest.path must contain exactly one %s, which the base URL fills.
      String url = String.format(apiRequest.path, baseUrl);
      
      Response.Listener responseListener = new ResponseForwarder(apiRequest, cl);
      Response.ErrorListener errorListener = null;
      int multiplier = 1;
      // Routed requests get double the timeout, e.g. 15 becomes 30.
      if(remote) {
         // Increase timeout for remote (routed) requests
         multiplier = 2;

         errorListener = new ForwardingErrorListener(apiRequest, el);
      } else if(retry) {
         // Only local requests with retry set fall back to the cloud.
         errorListener = new RetryingErrorListener(apiRequest, cl, el);
      } else {
         errorListener = new ForwardingErrorListener(apiRequest, el);
      }
      return new ConditionalRequest(apiRequest.method, url, apiRequest.body, 
                                    responseListener, errorListener, 
                                    multiplier * apiRequest.timeout, remote);
   }
}
