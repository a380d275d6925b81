/*
 * Feeds the zone fragment's room list into a horizontal recycler, one hex control per room. A row
 * shows heat, cool or auto artwork with up and down buttons when the room has non-ignored
 * preferences, a zone state exists, the system is not away and the mode is not off. Every other
 * case shows the off artwork and the room icon. Drag callbacks swap rooms in the list along with
 * their stored UI positions, and a finished drag sends the new order to the server.
 */
package com.pelbelia.UI.setup;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.core.RoomPrefsSync;
import com.pelbelia.UI.format.ItemTouchListener;
import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.RoomPrefsRequest;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.RoomSettings;
import com.pelbelia.UI.model.TimeZoneOption;

import java.util.Calendar;
import java.util.TimeZone;

class ZoneAdapter extends RecyclerView.Adapter implements ItemTouchListener {
    final ZoneFragment fragment;

    ZoneAdapter(ZoneFragment zoneFragment) {
        this.fragment = zoneFragment;
    }

    /**
     * Sends an analytics event with the current hour in the home's time zone, falling back to the
     * device zone, unless room preference sync reports that it is throttled.
     */
    final void logRelativeAdjustment() {
        if (!RoomPrefsSync.getInstance().isSyncThrottled()) {
            TimeZoneOption timeZone = this.fragment.home.timeZone;
            Calendar c = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone.zone);
            this.fragment.trackEvent("Adjusted Relative Setpoints", new Pair("Hour of Day", c.get(Calendar.HOUR_OF_DAY)));
        }
    }

    @Override
    public int getItemCount() {
        return this.fragment.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RoomViewHolder3) holder, position);
    }

    public void bindHolder(RoomViewHolder3 holder, int index) {
        holder.centerButton.setOnTouchListener(this.fragment.touchListener);
        Room item = (Room) this.fragment.items.get(index);
        holder.centerButton.setOnClickListener(new RoomOpenListener2(this, item));
        holder.nameText.setText(item.toString());
        holder.image.setImageResource(item.iconResId);
        // Preferences may not have loaded yet; a null pref sends the row to the off state below.
        RoomSettings pref = this.fragment.systemPrefs == null ? null : this.fragment.systemPrefs.findRoomPref(item.getId());
        if (pref != null && !pref.ignored && this.fragment.zoneState != null && !this.fragment.systemPrefs.away) {
            if (!"off".equals(this.fragment.zoneState.modeDisplay)) {
                if ("heat".equals(this.fragment.zoneState.modeDisplay)) {
                    holder.hexBackground.setImageResource(R.drawable.hex_zone_control_heat);
                } else if ("cool".equals(this.fragment.zoneState.modeDisplay)) {
                    holder.hexBackground.setImageResource(R.drawable.hex_zone_control_cool);
                } else {
                    holder.hexBackground.setImageResource(R.drawable.hex_zone_control_auto);
                }
                // Sets the drawable level from the room's slider index.
                holder.hexBackground.setImageLevel(pref.getSliderIndex());
                // Listeners are replaced on every bind because a recycled holder may now show a
                // different room.
                holder.upButton.setOnClickListener(new RoomUpListener2(this, pref, holder));
                holder.downButton.setOnClickListener(new RoomDownListener2(this, pref, holder));
                holder.hexBackground.setOnTouchListener(this.fragment.touchListener);
                holder.image.setVisibility(View.GONE);
                holder.upButton.setVisibility(View.VISIBLE);
                holder.downButton.setVisibility(View.VISIBLE);
                holder.downButton.setOnTouchListener(this.fragment.touchListener);
                holder.upButton.setOnTouchListener(this.fragment.touchListener);
                return;
            }
        }
        // In the off state, listeners are cleared as well as hidden, so a recycled holder cannot
        // adjust the room it showed before.
        holder.hexBackground.setImageResource(R.drawable.hex_zone_control_off);
        holder.hexBackground.setOnTouchListener(this.fragment.touchListener);
        holder.image.setVisibility(View.VISIBLE);
        holder.upButton.setVisibility(View.GONE);
        holder.downButton.setVisibility(View.GONE);
        holder.upButton.setOnClickListener(null);
        holder.downButton.setOnClickListener(null);
        holder.upButton.setOnTouchListener(null);
        holder.downButton.setOnTouchListener(null);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Swaps the rooms at the two positions; for example, moving 0 to 1 with rooms A and B puts
        // B at 0 and A at 1, and their preferences take UI positions 0 and 1 respectively.
        Room fromRoom = (Room) this.fragment.items.get(fromPosition);
        Room toRoom = (Room) this.fragment.items.get(toPosition);
        this.fragment.items.set(fromPosition, toRoom);
        this.fragment.items.set(toPosition, fromRoom);
        if (this.fragment.systemPrefs != null) {
            RoomSettings toPref = this.fragment.systemPrefs.findRoomPref(toRoom.getId());
            RoomSettings fromPref = this.fragment.systemPrefs.findRoomPref(fromRoom.getId());
            // Positions are rewritten only when both rooms have preferences; the list swap still
            // happens otherwise.
            if (toPref != null && fromPref != null) {
                toPref.setUiPosition(fromPosition);
                fromPref.setUiPosition(toPosition);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public RoomViewHolder3 createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_room_zone_control, parent, false);
        return new RoomViewHolder3(this.fragment, view);
    }

    @Override
    public void onDragEnded() {
        // In demo mode the new order stays local and nothing is sent.
        if (!HubSession.demoMode) {
            // Marks preference sync as fetching, then sends the room order taken from the current
            // list; both callbacks receive this adapter.
            PreferencesSyncManager.getInstance().markFetching();
            NetworkManager.getInstance().enqueue(RequestFactory.createRequest(new RoomPrefsRequest(this.fragment.items), new RoomRefreshCallback(this), new RoomReorderErrorCallback(this)));
        }
    }
}
