/*
 * Binds the thermostat screen's rooms into hex cells and handles per-room setpoint changes and
 * drag reordering. Rooms come from the owning fragment's roomItems list and their settings from
 * its thermostat. Their heat or cool look comes from its homeSettings, or from the thermostat mode
 * in demo mode. Up and down listeners change a setpoint, then call refreshAll. onItemMoved swaps
 * list entries and their UI positions, and onDragEnded sends the full new order to the server;
 * AwayReorderSuccess or ReorderError then ends the fetch it marked.
 */
package com.pelbelia.UI.setup;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.RoomPrefsRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.core.RoomPrefsSync;
import com.pelbelia.UI.format.ItemTouchListener;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.HvacMode;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.RoomSettings;
import com.pelbelia.UI.model.TimeZoneOption;

import java.util.Calendar;
import java.util.TimeZone;

class RoomsAdapter extends RecyclerView.Adapter implements ItemTouchListener {
    final RoomGridFragment owner;

    RoomsAdapter(RoomGridFragment o) {
        owner = o;
    }

    /**
     * Notifies the owner first, because the sync consumes the current scene that the override
     * checks; then syncs and logs the adjustment.
     */
    final void refreshAll() {
        owner.overrideScene();
        RoomPrefsSync.getInstance().syncNow();
        logTemperatureAdjustment();
    }

    private void logTemperatureAdjustment() {
        // No event is logged while RoomPrefsSync reports its sync as throttled; the hour is taken
        // in the home's own time zone.
        if (!RoomPrefsSync.getInstance().isSyncThrottled()) {
            TimeZoneOption tz = owner.home.timeZone;
            // Falls back to the device time zone when the home has no time zone set.
            Calendar now = Calendar.getInstance(tz == null ? TimeZone.getDefault() : tz.zone);
            owner.trackEvent("Adjusted Temperature", null, false,
                    new Pair<String, Object>("Hour of Day", now.get(Calendar.HOUR_OF_DAY)));
        }
    }

    @Override
    public int getItemCount() {
        return owner.roomItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRoomHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RoomViewHolder typedHolder = (RoomViewHolder) viewHolder;
        bindRoom(typedHolder, position);
    }

    public void bindRoom(final RoomViewHolder holder, int position) {
        // On every bind the center button gets the shared touch listener and an open listener,
        // whatever the room's state.
        holder.centerButton.setOnTouchListener(owner.touchListener);

        final Room room = (Room) owner.roomItems.get(position);
        holder.centerButton.setOnClickListener(new RoomOpenListener(this, room));
        holder.nameView.setText(room.toString());
        holder.roomImage.setImageResource(room.iconResId);

        // Settings are looked up by room id, and are null when there is no thermostat or no match.
        final RoomSettings preference = owner.thermostat == null ? null : owner.thermostat.findRoomPref(room.getId());
        // First branch, for a room that is ignored or a system that is away or off: the cell turns
        // gray with the room icon and no setpoint. Every up/down listener is cleared, since a
        // recycled holder may still carry listeners from an editable room.
        if ((preference != null && preference.ignored) || owner.thermostat.isAwayOrOff()) {
            // room ignored, or the system is away/off
            holder.hexBackground.setImageResource(R.drawable.hex_gray_90dp);
            holder.hexBackground.setOnTouchListener(owner.touchListener);
            holder.roomImage.setVisibility(View.VISIBLE);
            holder.temperatureView.setVisibility(View.GONE);
            holder.upButton.setVisibility(View.GONE);
            holder.downButton.setVisibility(View.GONE);
            holder.upButton.setOnClickListener(null);
            holder.downButton.setOnClickListener(null);
            holder.upButton.setOnTouchListener(null);
            holder.downButton.setOnTouchListener(null);
        } else if (preference == null) {
            // no settings found for this room
            holder.hexBackground.setImageResource(R.drawable.hex_white_90dp);
            // No settings for the room: a plain white cell with no icon, setpoint or controls.
            holder.hexBackground.setOnTouchListener(owner.touchListener);
            holder.roomImage.setVisibility(View.GONE);
            holder.temperatureView.setVisibility(View.GONE);
            holder.upButton.setVisibility(View.GONE);
            holder.downButton.setVisibility(View.GONE);
            holder.upButton.setOnClickListener(null);
            holder.downButton.setOnClickListener(null);
            holder.upButton.setOnTouchListener(null);
            holder.downButton.setOnTouchListener(null);
        } else {
            // Editable room: the background shows heating or cooling. In demo mode it follows the
            // thermostat's mode string, with animated drawables for heat and cool and the arrows
            // image for anything else.
            if (HubSession.demoMode) {
                if (owner.thermostat != null) {
                    if ("heat".equals(owner.thermostat.mode)) {
                        holder.hexBackground.setImageResource(R.drawable.hex_white_heat_90dp);
                        // setImageResource runs first so that getDrawable returns the new
                        // drawable. The cast expects that resource to be an AnimationDrawable, and
                        // the animation is started only on Lollipop and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            ((AnimationDrawable) holder.hexBackground.getDrawable()).start();
                    } else if ("cool".equals(owner.thermostat.mode)) {
                        holder.hexBackground.setImageResource(R.drawable.hex_white_cool_90dp);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            ((AnimationDrawable) holder.hexBackground.getDrawable()).start();
                    } else {
                        holder.hexBackground.setImageResource(R.drawable.hex_white_arrows_90dp);
                    }
                } else {
                    holder.hexBackground.setImageResource(R.drawable.hex_white_arrows_90dp);
                }
            } else if (owner.homeSettings == null) {
                holder.hexBackground.setImageResource(R.drawable.hex_white_arrows_90dp);
            } else {
                // Outside demo mode, homeSettings gives the mode for this particular room; for
                // example, HEAT picks the animated heat drawable.
                HvacMode sceneMode = owner.homeSettings.getHvacMode(room);
                switch (sceneMode) {
                    case OFF:
                        holder.hexBackground.setImageResource(R.drawable.hex_white_arrows_90dp);
                        break;
                    case HEAT:
                        holder.hexBackground.setImageResource(R.drawable.hex_white_heat_90dp);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            ((AnimationDrawable) holder.hexBackground.getDrawable()).start();
                        break;
                    case COOL:
                        holder.hexBackground.setImageResource(R.drawable.hex_white_cool_90dp);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            ((AnimationDrawable) holder.hexBackground.getDrawable()).start();
                        break;
                    // Any other mode leaves whatever image the holder already showed.
                    default:
                        break;
                }
            }
            // The hex background loses its touch listener in this branch, while the up and down
            // buttons get it.
            holder.hexBackground.setOnTouchListener(null);
            holder.roomImage.setVisibility(View.GONE);
            holder.temperatureView.setText(preference.setpoint.toString());
            holder.temperatureView.setVisibility(View.VISIBLE);
            holder.upButton.setVisibility(View.VISIBLE);
            holder.downButton.setVisibility(View.VISIBLE);

            holder.downButton.setOnTouchListener(owner.touchListener);
            holder.upButton.setOnTouchListener(owner.touchListener);

            // Each click listener holds this settings object and this holder, so the new setpoint
            // appears before refreshAll syncs it.
            holder.upButton.setOnClickListener(new RoomUpListener(this, preference, holder));
            holder.downButton.setOnClickListener(new RoomDownListener(this, preference, holder));
        }
    }

    @Override
    public void onItemMoved(int from, int to) {
        // Swaps the two entries in place rather than shifting the list. Example: moving from 1 to
        // 2 puts the old item 2 at index 1 and the old item 1 at index 2, and their settings get
        // UI positions 1 and 2.
        Room origin = (Room) owner.roomItems.get(from);
        Room target = (Room) owner.roomItems.get(to);

        owner.roomItems.set(from, target);
        owner.roomItems.set(to, origin);

        if (owner.thermostat != null) {
            RoomSettings targetPref = owner.thermostat.findRoomPref(target.getId());
            RoomSettings originPref = owner.thermostat.findRoomPref(origin.getId());
            // UI positions change only when the thermostat exists and both rooms have settings;
            // otherwise only the list order changes.
            if (targetPref != null && originPref != null) {
                targetPref.setUiPosition(from);
                originPref.setUiPosition(to);
            }
        }

        // Called after the list has changed, so RecyclerView moves the views to match the new
        // data.
        this.notifyItemMoved(from, to);
    }

    public RoomViewHolder createRoomHolder(ViewGroup parent, final int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_room, parent, false);

        return new RoomViewHolder(owner, row);
    }

    @Override
    public void onDragEnded() {
        // Demo mode sends nothing. Otherwise the fetch is marked before the request is queued, and
        // the request is built from the whole current roomItems order.
        if (!HubSession.demoMode) {
            PreferencesSyncManager.getInstance().markFetching();
            NetworkManager.getInstance().enqueue(
                    RequestFactory.createRequest(
                            new RoomPrefsRequest(owner.roomItems),
                            new AwayReorderSuccess(this),
                            new ReorderError(this))
            );
        }
    }

}
