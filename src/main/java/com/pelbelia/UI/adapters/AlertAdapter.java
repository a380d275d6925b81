/*
 * Shows a list of alerts, each row with the alert's text, its relative creation time and the icon
 * of the room whose id matches the alert's device id. Rows are inflated in createAlertViewHolder
 * and filled in bindAlert. Taps go through an AlertClickListener to the callback passed to the
 * constructor.
 */
package com.pelbelia.UI.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.format.TimeFormatter;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Alert;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;

import java.util.List;

public class AlertAdapter extends RecyclerView.Adapter
{
	/**
	 * Package-visible so AlertClickListener can forward taps to it.
	 */
	AlertClickCallback listener;
	private List alerts;

	public AlertAdapter(AlertClickCallback listener, List alerts)
	{
		this.listener = listener;
		// The list is kept by reference, so getItemCount reads its current size.
		this.alerts = alerts;
	}

	@Override
	public int getItemCount()
	{
		return alerts.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createAlertViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindAlert((AlertViewHolder) holder, position);
	}

	public void bindAlert(AlertViewHolder holder, int position)
	{
		Alert alert = (Alert) alerts.get(position);

		holder.messageText.setText(alert.toString());
		holder.timeText.setText(TimeFormatter.relativeTime(alert.creationDate, true));

		// A new listener on every bind means a recycled row reports the alert it shows now.
		holder.row.setOnClickListener(new AlertClickListener(this, alert));

		Home home = HomeStructureState.getInstance().getData();

		// Every branch sets an icon, so a recycled row never keeps the previous alert's room icon.
		// The generic room_other icon is used when the home structure is not loaded or no room
		// matches the device id.
		if (home != null)
		{
			Room room = home.findRoomById(alert.deviceId);

			if (room != null)
				holder.iconImage.setImageResource(room.iconResId);
			else
				holder.iconImage.setImageResource(R.drawable.room_other);
		}
		else
		{
			holder.iconImage.setImageResource(R.drawable.room_other);
		}
	}

	public AlertViewHolder createAlertViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_alert, parent, false);
		return new AlertViewHolder(view);
	}
}
