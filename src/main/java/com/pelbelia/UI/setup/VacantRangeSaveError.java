/*
 * Handles a failed vacant range save. When the save was meant to finish the screen, a dialog
 * offers retrying the save or exiting without it; otherwise a short toast shows the message and
 * the user stays on the screen.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.views.TitleMessageDialog;

class VacantRangeSaveError extends HubErrorHandler
{
	final SettingsFragment settings;
	final boolean finishOnError;

	VacantRangeSaveError(SettingsFragment settings, boolean finishOnError)
	{
		this.settings = settings;
		this.finishOnError = finishOnError;
	}

	@Override
	public String getDefaultErrorMessage()
	{
		return "Could not update vacant room temperature range.";
	}

	@Override
	public void handleError(VolleyError volleyError, String message)
	{
		settings.dismissProgress();
		if (this.finishOnError) {
			// The dialog is not cancelable, so it can only end through Retry, which starts the
			// save again, or Exit, which finishes the activity.
			new TitleMessageDialog(settings.getActivity())
					.setTitle(R.string.error_temperature_range_update)
					.setMessage(message)
					.setPositiveButton(R.string.button_retry, new RetryClickListener4(this))
					.setNegativeButton(R.string.button_exit, new ErrorExitClickListener(this))
					.setCancelable(false)
					.show();
		} else {
			Toast.makeText(settings.getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
