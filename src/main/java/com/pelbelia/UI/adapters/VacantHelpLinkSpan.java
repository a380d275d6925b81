package com.pelbelia.UI.adapters;

import android.view.View;

import com.pelbelia.UI.format.NoUnderlineClickableSpan;

/**
 * Link span on the vacant range phrase of the vacant help dialog. The code names no screen for it
 * to open, so a tap only leaves the dialog as it is.
 */
class VacantHelpLinkSpan extends NoUnderlineClickableSpan
{
	final VacantHelpListener listener;

	VacantHelpLinkSpan(VacantHelpListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(View widget)
	{
	}
}
