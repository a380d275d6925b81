package com.pelbelia.UI.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

/**
 * Holds a radio button row in a list.
 *
 */
public class RadioViewHolder extends RecyclerView.ViewHolder
{
	public RadioButton radioButton;

	/**
	 * Holds a radio button row in a list.
	 *
	 * @param row View to hold
	 */
	public RadioViewHolder(View row)
	{
		// The whole row is cast to RadioButton; any other root type throws here.
		super(row);

		this.radioButton = (RadioButton) row;
	}
}
