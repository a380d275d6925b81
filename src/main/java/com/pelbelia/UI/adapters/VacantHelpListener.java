package com.pelbelia.UI.adapters;

import android.content.Context;
import android.view.View;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.format.SpanUtils;
import com.pelbelia.UI.views.TitleMessageDialog;

/**
 * Handles clicking the help button on a room.
 *
 */
class VacantHelpListener implements View.OnClickListener
{
	/**
	 * Passed on to the link span that opens from the help text.
	 */
	final RoomPagerAdapter adapter;

	/**
	 * Handles clicking the help button on a room.
	 *
	 * @param adapter Pager adapter showing the room
	 */
	VacantHelpListener(RoomPagerAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		Context context = v.getContext();
		TitleMessageDialog dialog = new TitleMessageDialog(context);
		// The link text turns into a clickable span; a null positive listener makes OK only close
		// the dialog.
		dialog
			.setTitle(R.string.room_vacant_help_title)
			.setMessage(
				SpanUtils.linkify(
					context.getString(R.string.room_vacant_help_contents),
					context.getString(R.string.room_vacant_help_contents_link),
					new VacantHelpLinkSpan(this),
					context.getResources().getColor(R.color.button_text)
				)
			)
			.setPositiveButton(R.string.button_ok, null)
			.setCancelable(true)
			.show();
	}
}
