/*
 * Inflates radio button rows for subclasses, which supply the item count and binding. The row
 * layout's root must be the RadioButton itself, because RadioViewHolder casts the row to it.
 */
package com.pelbelia.UI.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ecoventsystems.pelbelia.R;

/**
 * Adapter for lists made of radio button rows.
 *
 */
public abstract class RadioAdapter extends RecyclerView.Adapter
{
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createRadioViewHolder(parent, viewType);
	}

	public RadioViewHolder createRadioViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_radio, parent, false);
		return new RadioViewHolder(view);
	}
}
