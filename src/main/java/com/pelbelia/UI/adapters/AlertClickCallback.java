/*
 * Receives the alert whose row was tapped in AlertAdapter.
 */
package com.pelbelia.UI.adapters;

import com.pelbelia.UI.model.Alert;

public interface AlertClickCallback
{
	void onAlertClicked(Alert alert);
}
