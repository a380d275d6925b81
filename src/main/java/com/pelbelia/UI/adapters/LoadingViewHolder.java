package com.pelbelia.UI.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ecoventsystems.pelbelia.R;

/**
 * Row structure for displaying a loading icon in a list.
 *
 * @see android.support.v7.widget.RecyclerView.Adapter; com.pelbelia.UI.adapters.LoadingAdapter
 */
public class LoadingViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * The hex image whose drawable shows the loading state.
	 */
	protected ImageView hexImage;

	/**
	 * Row structure for displaying a loading icon in a list.
	 *
	 * @param row Inflated loading row
	 */
	public LoadingViewHolder(View row)
	{
		super(row);
		// The layout must hold an ImageView with id loading_hex.
		this.hexImage = (ImageView) row.findViewById(R.id.loading_hex);
	}
}
