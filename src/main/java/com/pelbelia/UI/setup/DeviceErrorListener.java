/*
 * Handles a failed home-structure refresh after a sensor delete. It shortens the tick to 10 ms,
 * keeps the message and unregisters both refresh listeners. deleteDone was already set true by
 * SensorDeleteSuccessListener and is not changed here, so the bar still ends in the success step,
 * where this message is not shown.
 */
package com.pelbelia.UI.setup;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.HomeStructureState;

class DeviceErrorListener extends HubErrorHandler {
    final DeviceDeleteFragment fragment;

    DeviceErrorListener(DeviceDeleteFragment deviceDeleteFragment) {
        fragment = deviceDeleteFragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return null;
    }

    @Override
    public void handleError(VolleyError error, String errorMessage) {
        fragment.delayMs = 10;
        fragment.errorMessage = errorMessage;
        HomeStructureState.getInstance().removeReadListener(fragment.roomListener);
        HomeStructureState.getInstance().removeErrorListener(fragment.errorListener);
    }
}
