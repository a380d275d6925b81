/*
 * Closes the hosting activity when the exit button of the vacant range save error dialog is
 * pressed, leaving the range unsaved.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class ErrorExitClickListener implements DialogInterface.OnClickListener
{
	final VacantRangeSaveError errorHandler;

	ErrorExitClickListener(VacantRangeSaveError errorHandler)
	{
		this.errorHandler = errorHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		errorHandler.settings.getActivity().finish();
	}
}
