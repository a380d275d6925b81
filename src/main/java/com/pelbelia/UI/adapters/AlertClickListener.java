package com.pelbelia.UI.adapters;

import android.view.View;

import com.pelbelia.UI.model.Alert;

/**
 * Handles clicking an alert row.
 *
 */
class AlertClickListener implements View.OnClickListener
{
	/**
	 * Holds the adapter, not the callback, so the callback is read from the adapter at click time.
	 */
	final AlertAdapter adapter;
	final Alert alert;

	/**
	 * Handles clicking an alert row.
	 *
	 * @param adapter Adapter holding the click callback
	 * @param alert Alert shown in the row
	 */
	AlertClickListener(AlertAdapter adapter, Alert alert)
	{
		this.adapter = adapter;
		this.alert = alert;
	}

	@Override
	public void onClick(View v)
	{
		// A null adapter listener makes this throw on click.
		adapter.listener.onAlertClicked(alert);
	}
}
