/*
 * Failure side of updateVacantRange. It clears the fetching state and refreshes the range labels.
 * When leaving the screen it closes the progress dialog and offers OK to stay or Exit to leave. A
 * background update only shows a toast.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.views.TitleMessageDialog;

class VacantRangeErrorHandler extends HubErrorHandler {

    final RoomGridFragment owner;
    final boolean awayMode;

    VacantRangeErrorHandler(RoomGridFragment owner, boolean awayMode) {
        this.owner = owner;
        this.awayMode = awayMode;
    }

    @Override
    public String getDefaultErrorMessage() {
        return "Could not update vacant room temperature range.";
    }

    @Override
    public void handleError(VolleyError error, String message) {
        // Ends the fetching state set before the request.
        PreferencesSyncManager.getInstance().onFetchError(error);
        owner.rangeView.updateLabels();
        if (awayMode) {
            owner.dismissProgress();
            // OK keeps the user on the screen. Exit finishes the activity through
            // ExitDialogListener without the range being saved.
            new TitleMessageDialog(owner.getActivity())
                    .setTitle("Error Setting Away Temperature Range")
                    .setMessage(message)
                    .setPositiveButton(R.string.button_ok, null)
                    .setNegativeButton(R.string.button_exit, new ExitDialogListener(this))
                    .setCancelable(true)
                    .show();
        }
        else {
            Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
