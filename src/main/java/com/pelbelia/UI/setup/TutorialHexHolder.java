/*
 * Caches the image and label views of one tutorial hex cell, so TutorialHexAdapter can set and
 * animate them without a lookup on each bind.
 */
package com.pelbelia.UI.setup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;

/**
 * View holder for a fake hexagon view on the tutorial screens.
 */
class TutorialHexHolder extends RecyclerView.ViewHolder
{
	final TutorialFragment host;
	ImageView icon;
	TextView nameLabel;
	
	public TutorialHexHolder(TutorialFragment host, View itemView)
	{
		super(itemView);
		this.host = host;
		
		// Both ids come from row_tutorial_hex, the layout the adapter inflates.
		icon = (ImageView)itemView.findViewById(R.id.tutorial_hex);
		nameLabel = (TextView)itemView.findViewById(R.id.tutorial_hex_name);
	}
}
