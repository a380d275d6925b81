package com.pelbelia.UI.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;

/**
 * Row structure for displaying an alert on the list.
 *
 */
public class AlertViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * Package-visible so AlertAdapter can fill the views directly.
	 */
	protected TextView timeText;
	protected TextView messageText;
	protected ImageView iconImage;
	protected View row;

	/**
	 * Row structure for displaying an alert on the list.
	 *
	 * @param row Inflated alert row
	 */
	public AlertViewHolder(View row)
	{
		// Views are looked up once here so binding does not search the row again.
		super(row);
		this.row = row;

		timeText = (TextView) row.findViewById(R.id.alert_time);
		messageText = (TextView) row.findViewById(R.id.alert_message);
		iconImage = (ImageView) row.findViewById(R.id.alert_icon);
	}
}
