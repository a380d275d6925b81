/*
 * Error handler whose connection-failure message names the Smart Hub; subclasses supply the rest.
 */
package com.pelbelia.UI.api;

public abstract class HubErrorHandler extends ErrorResponseHandler {

   @Override
   public String getConnectionErrorMessage() {
      return "Could not connect to Smart Hub.";
   }
}
