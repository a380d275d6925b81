/*
 * Backs the drawer's list with the caller's own list, which it keeps without copying, so the count
 * and rows always follow that list. Each row shows an icon, a title, an optional subtitle and a
 * badge.
 */
package com.pelbelia.UI.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.model.DrawerItem;

import java.util.List;

/**
 * Rows of the home screen's drawer. An item that is not available (Messages with no messages)
 * shows its subtitle and cannot be tapped; a badge count above zero is shown beside the title.
 */
public class DrawerAdapter extends BaseAdapter
{
	private final List<DrawerItem> items;

	public DrawerAdapter(List<DrawerItem> items)
	{
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public DrawerItem getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable if the list changes order.
		return position;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		// Returning false makes the list ask isEnabled for each row rather than treating every row
		// as tappable.
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return items.get(position).isAvailable();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused, so every view below is set both ways and nothing from a
		// previous item survives.
		View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.row_drawer, parent, false);
		DrawerItem item = items.get(position);
		((ImageView) row.findViewById(R.id.drawer_icon)).setImageResource(item.iconRes);
		((TextView) row.findViewById(R.id.drawer_title)).setText(item.title);
		TextView subtitle = (TextView) row.findViewById(R.id.drawer_subtitle);
		subtitle.setText(item.subtitle);
		subtitle.setVisibility(item.isAvailable() ? View.GONE : View.VISIBLE);
		TextView badge = (TextView) row.findViewById(R.id.drawer_badge);
		badge.setText(String.valueOf(item.badgeCount));
		// The text is set even when hidden; a count of 0 or below hides the badge.
		badge.setVisibility(item.badgeCount > 0 ? View.VISIBLE : View.GONE);
		row.setEnabled(item.isAvailable());
		// Unavailable rows are also disabled and drawn at half opacity, e.g. 0.5f for Messages
		// with no messages.
		row.setAlpha(item.isAvailable() ? 1f : 0.5f);
		return row;
	}
}
