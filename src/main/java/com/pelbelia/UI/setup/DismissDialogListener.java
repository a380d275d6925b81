/*
 * Responds to OK in the tutorial's dismiss prompt by passing false, so the tutorial is marked seen
 * and closed without asking again.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
	final TutorialFragment fragment;
	
	DismissDialogListener(TutorialFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		fragment.confirmDismiss(false);
	}
}
