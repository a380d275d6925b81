package com.pelbelia.UI.setup;

import com.a.a.ac;
import com.a.a.w;
import com.pelbelia.UI.api.ErrorPair;

/**
 * Logs a failed away change with the error's localized message.
 */
class AwaySwitchErrorCallback implements w {
    final AwaySwitchListener owner;

    AwaySwitchErrorCallback(AwaySwitchListener owner) {
        this.owner = owner;
    }

    @Override
    public void a(ac error) {
        owner.owner.onItemSelected("Error Setting Away", new ErrorPair(error.getLocalizedMessage()));
    }
}
