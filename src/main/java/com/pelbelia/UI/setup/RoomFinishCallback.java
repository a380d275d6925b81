/*
 * Error handler for finishing a room. It chooses a response by HTTP status and records the failure
 * in every case.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import java.net.HttpURLConnection;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.android.volley.VolleyError;

class RoomFinishCallback extends HubErrorHandler {
    final RoomInstallFragment owner;

    RoomFinishCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return owner.getString(R.string.error_room_finished);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        if (error != null && error.networkResponse != null) {
            switch (error.networkResponse.statusCode) {
                case HttpURLConnection.HTTP_PRECON_FAILED:
                    // On 412 the progress dialog stays up and FinishRetryRunnable retries the
                    // structure read after 45 seconds.
                    owner.handler.postDelayed(new FinishRetryRunnable(this), 45000);
                    break;
                // 500 and 503 show the room setup error screen instead of a toast.
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                case HttpURLConnection.HTTP_UNAVAILABLE:
                    owner.dismissProgress();
                    owner.showRoomSetupError();
                    break;
                default:
                    owner.dismissProgress();
                    Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            owner.dismissProgress();
            Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, so each failure is logged with its message.
        owner.trackEvent("Error Finishing Room", owner.currentTitle(), false, new ErrorPair(message));
    }
}
