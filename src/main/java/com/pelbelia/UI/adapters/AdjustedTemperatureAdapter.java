/*
 * Builds room pager pages whose main number is the room's setpoint and whose hex background shows
 * heating, cooling or idle. It extends RoomPagerAdapter and fills in the title, the status text
 * and the setpoint stepping. It also adds a background choice on top of the base styleRoom. The
 * base class calls getStatusText and styleRoom when it builds or restyles a page. The arrow
 * listeners call increaseSetpoint or decreaseSetpoint and then getStatusText, so the label follows
 * each step.
 */
package com.pelbelia.UI.adapters;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.format.ItemActionListener;
import com.pelbelia.UI.model.HvacMode;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.RoomSettings;
import com.pelbelia.UI.model.SystemStatus;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.views.StatusPresenter;

import java.util.List;

public class AdjustedTemperatureAdapter extends RoomPagerAdapter
{
	/**
	 * The thermostat may be null here; the base instantiateItem fetches it from preferences on
	 * first use and keeps it.
	 */
	public AdjustedTemperatureAdapter(ItemActionListener listener, Thermostat2 thermostat, SystemStatus climate, List rooms)
	{
		super(listener, thermostat, climate, rooms);
	}

	@Override
	protected String getTitle()
	{
		// The base logHourOfDay also uses this title as the name of the tracked event.
		return "Adjusted Temperature";
	}

	@Override
	protected View createRoomView(ViewGroup container, Room room, RoomSettings state)
	{
		// The base inflates the page, fills its readings and runs styleRoom, so this override only
		// adds the status placeholder.
		View result = super.createRoomView(container, room, state);

		// Fill temperature status display.
		TextView sensorStatus = (TextView) result.findViewById(R.id.room_system_status_placeholder);
		// The placeholder is hidden but still gets its text, so making it visible would show the
		// status built from the page's context.
		sensorStatus.setVisibility(View.GONE);
		sensorStatus.setText(StatusPresenter.buildStatusText(result.getContext()));

		return result;
	}

	@Override
	protected String getStatusText(RoomSettings state)
	{
		// The base calls this only when state is non-null, at page build and after each arrow
		// press.
		return state.setpoint.toString();
	}

	@Override
	protected void styleRoom(Room room, boolean disabledOrIgnored, boolean vacant, View result)
	{
		// The base sets visibility and label and sensor colors first; this override then chooses
		// only the hex background image.
		super.styleRoom(room, disabledOrIgnored, vacant, result);

		// Background hex reflects the current HVAC state.
		ImageView background = (ImageView) result.findViewById(R.id.room_hex_background);

		// Order matters: disabled or ignored beats a missing thermostat, which beats demo mode or live
		// climate.
		if (disabledOrIgnored)
		{
			background.setImageResource(R.drawable.hex_gray_detail);
		}
		else if (thermostat == null)
		{
			background.setImageResource(R.drawable.hex_white_detail);
		}
		else
		{
			// Demo mode takes the mode from the thermostat rather than from live climate status.
			if (HubSession.demoMode)
			{
				if ("heat".equals(thermostat.mode))
				{
					background.setImageResource(R.drawable.hex_white_heat_detail);

					// The heat drawable must be an AnimationDrawable or the cast throws. It is
					// started only on API 21 or later; below that the animation is not started.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  ((AnimationDrawable) background.getDrawable()).start();
				}
				else if ("cool".equals(thermostat.mode))
				{
					background.setImageResource(R.drawable.hex_white_cool_detail);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  ((AnimationDrawable) background.getDrawable()).start();
				}
				else
				{
					// Any other thermostat mode shows the idle arrows, including a null mode,
					// because the literal's equals returns false for null.
					background.setImageResource(R.drawable.hex_white_arrows_detail);
				}
			}

			else
			{
				// Update background hex color.
				if (climate == null)
				{
					// Without live climate status the idle arrows are shown, the same as OFF.
					background.setImageResource(R.drawable.hex_white_arrows_detail);
				}
				else
				{
					// Determine current room HVAC status.
					HvacMode mode = climate.getHvacMode(room);

					// Pick the background for the mode.
					switch (mode)
					{
						// A mode with no case here leaves whichever background image the view
						// already had.
						case OFF:
							background.setImageResource(R.drawable.hex_white_arrows_detail);
							break;
						case HEAT:
							background.setImageResource(R.drawable.hex_white_heat_detail);

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
								((AnimationDrawable)background.getDrawable()).start();
							break;
						case COOL:
							background.setImageResource(R.drawable.hex_white_cool_detail);

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
								((AnimationDrawable)background.getDrawable()).start();
							break;
					}
				}
			}
		}
	}

	@Override
	protected void increaseSetpoint(RoomSettings state)
	{
		// RoomSettings does the stepping itself; the calling listener then relabels, handles a
		// scene override, syncs and logs.
		state.increase();
	}

	@Override
	protected void decreaseSetpoint(RoomSettings state)
	{
		state.decrease();
	}
}
