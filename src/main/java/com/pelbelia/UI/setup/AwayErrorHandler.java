package com.pelbelia.UI.setup;

import com.pelbelia.UI.api.ErrorPair;

/**
 * Error callback for the away toggle; shows the error's localized message.
 */
class AwayErrorHandler implements com.a.a.w {
    final AwayCheckedListener owner;
    AwayErrorHandler(AwayCheckedListener o) { owner = o; }

    @Override
    public void a(com.a.a.ac error) {
        owner.owner.showErrorPair("Error Setting Away", new ErrorPair(error.getLocalizedMessage()));
    }
}
