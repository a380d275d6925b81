/*
 * Error handler whose connection-failure message names the cloud; subclasses supply the rest.
 */
package com.pelbelia.UI.api;

public abstract class CloudErrorHandler extends ErrorResponseHandler {

    @Override
    public String getConnectionErrorMessage() {
        return "Could not connect to Climora Cloud.";
    }
}
