package com.pelbelia.UI.adapters;

import android.view.View;

import com.pelbelia.UI.activities.ScreenActivity;
import com.pelbelia.UI.format.NoUnderlineClickableSpan;

/**
 * Link span on the vacant range phrase of the vacant help dialog: opens the settings, where that
 * range is set.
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
		// Uses the widget's own context, so the span holds no activity. The listener is not called
		// when tapped.
		widget.getContext().startActivity(ScreenActivity.newIntent(widget.getContext(), ScreenActivity.SETTINGS));
	}
}
