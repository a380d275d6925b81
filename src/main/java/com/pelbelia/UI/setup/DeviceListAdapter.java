/*
 * Feeds the device overview's expandable list from the fragment's home model and the latest synced
 * status. Groups come in a fixed order: a header row, the hub, each thermostat (zone), then each
 * room. In troubleshooting mode only the header and the hub remain. A room's children are its
 * sensors and then its vents. A thermostat has one child, itself, only once loaded while not
 * reporting, and the hub has itself as a child only in troubleshooting mode. A device counts as
 * reporting when the synced status holds an entry for it with a non-null remoteTime, and rows for
 * devices that are not reporting open troubleshooting through the owning fragment.
 */
package com.pelbelia.UI.setup;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.UI.AppUtils;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.Sensor;
import com.pelbelia.UI.model.SensorStatus;
import com.pelbelia.UI.model.SystemStatus;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.ThermostatStatus;
import com.pelbelia.UI.model.Vent;
import com.pelbelia.UI.model.VentStatus;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.StatusSyncManager;
import com.ecoventsystems.pelbelia.R;

import java.util.Locale;

class DeviceListAdapter extends BaseExpandableListAdapter {

    /**
     * Supplies the home, the isLoaded, hasTroubleshooting and refreshing flags, resources and
     * openTroubleshooting. They are read on every call, so calling notifyDataSetChanged after
     * changing them is enough to redraw.
     */
    final DeviceOverviewFragment owner;

    DeviceListAdapter(DeviceOverviewFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        final Object group = getGroup(groupPosition);
        if (group instanceof Room) {
            final Room room = (Room) group;
            final int sensorCount = room.getSensors().size();
            // Sensors take the first child positions and vents follow. With 2 sensors and 3 vents,
            // child 3 is vent index 1.
            if (childPosition < sensorCount) {
                return room.getSensors().get(childPosition);
            } else {
                return room.getVents().get(childPosition - sensorCount);
            }
        } else if (group instanceof Thermostat) {
            // A thermostat or the hub stands as its own single child, which getChildView draws as
            // a status message.
            return group;
        } else if (group instanceof Home) {
            return group;
        } else {
            return null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        final Object group = getGroup(groupPosition);
        if (group instanceof Room) {
            final Object item = getChild(groupPosition, childPosition);
            final long roomId = ((Room) group).getId();
            if (item instanceof Sensor) {
                // Example: room 3 has group id 600, its sensor 5 gets 605 and its vent 5 gets 705.
                // Sensors use offsets 0 to 99 and vents use 100 to 199 above the room's base.
                return roomId * 200 + ((Sensor) item).id;
            } else if (item instanceof Vent) {
                return roomId * 200 + 100 + ((Vent) item).id;
            }
        } else if (group instanceof Thermostat) {
            // Thermostat ids sit at the top of the long range. Thermostat 4 has group id
            // Long.MAX_VALUE - 8 and child id Long.MAX_VALUE - 9: groups take even offsets and
            // children odd ones.
            return Long.MAX_VALUE - ((Thermostat) group).id * 2L - 1;
        } else if (group instanceof Home) {
            // Hub ids sit at the bottom of the range: the header is Long.MIN_VALUE, the hub group
            // is +1 and the hub child is +2.
            return Long.MIN_VALUE + 2;
        }
        // Children of the header, and room children that are neither sensor nor vent, fall back to
        // 0.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // A recycled row keeps whatever it last showed, so each branch below resets the label
        // text, typeface and icon tint.
        if (view == null) {
            view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.row_device_child, null);
        }
        // Cleared first because a recycled row may still hold a listener from another device. Only
        // the not-reporting branches set a new one, so reporting rows do nothing on tap.
        view.setOnClickListener(null);
        final Object child = getChild(groupPosition, childPosition);
        final TextView label = (TextView) view.findViewById(R.id.device_child_label);
        final ImageView imageView = (ImageView) view.findViewById(R.id.device_child_icon);
        // Before the first sync this is null, so every sensor and vent child reads as not
        // reporting.
        final SystemStatus status = StatusSyncManager.getInstance().getData();
        if (child instanceof Sensor) {
            final Sensor sensor = (Sensor) child;
            SensorStatus sensorStatus = null;
            if (status != null) {
                sensorStatus = status.getSensorStatus(sensor.id);
            }
            if (sensorStatus != null && sensorStatus.remoteTime != null) {
                label.setText(String.format(Locale.US, "Sensor %s is reporting.", sensor.toString()));
                label.setTypeface(AppUtils.loadDefaultTypeface(owner.getActivity()));
                imageView.setColorFilter(owner.getResources().getColor(R.color.device_overview_success), PorterDuff.Mode.MULTIPLY);
            } else {
                label.setText(String.format(Locale.US, "Sensor %s is not reporting.", sensor.toString()));
                label.setTypeface(AppUtils.loadLatoBoldTypeface(owner.getActivity()));
                imageView.setColorFilter(owner.getResources().getColor(R.color.device_overview_error), PorterDuff.Mode.MULTIPLY);
                view.setOnClickListener(new SensorClickListener(this, label, sensor));
            }
        } else if (child instanceof Vent) {
            final Vent vent = (Vent) child;
            VentStatus ventStatus = null;
            if (status != null) {
                ventStatus = status.getVentStatus(vent.id);
            }
            if (ventStatus != null && ventStatus.remoteTime != null) {
                label.setText(String.format(Locale.US, "Vent %s is reporting.", vent.toString()));
                label.setTypeface(AppUtils.loadDefaultTypeface(owner.getActivity()));
                imageView.setColorFilter(owner.getResources().getColor(R.color.device_overview_success), PorterDuff.Mode.MULTIPLY);
            } else {
                label.setText(String.format(Locale.US, "Vent %s is not reporting.", vent.toString()));
                label.setTypeface(AppUtils.loadLatoBoldTypeface(owner.getActivity()));
                imageView.setColorFilter(owner.getResources().getColor(R.color.device_overview_error), PorterDuff.Mode.MULTIPLY);
                view.setOnClickListener(new VentClickListener(this, label, vent));
            }
        } else if (child instanceof Thermostat) {
            final Thermostat thermostat = (Thermostat) child;
            // This child exists only while the thermostat is not reporting. A countdown message
            // with no click means it is still provisioning; once the time runs out the row shows
            // the error and opens troubleshooting.
            final long remaining = getRemainingMinutes(thermostat);
            if (remaining > 0) {
                label.setText(String.format(Locale.US, "The provisioning process for the thermostat will be completed in %d minutes.", remaining));
                label.setTypeface(AppUtils.loadDefaultTypeface(owner.getActivity()));
                imageView.setColorFilter(owner.getResources().getColor(R.color.background_alert), PorterDuff.Mode.MULTIPLY);
            } else {
                label.setText(String.format(Locale.US, "Thermostat %s is not reporting.", thermostat.toString()));
                label.setTypeface(AppUtils.loadLatoBoldTypeface(owner.getActivity()));
                imageView.setColorFilter(owner.getResources().getColor(R.color.device_overview_error), PorterDuff.Mode.MULTIPLY);
                view.setOnClickListener(new ThermostatClickListener(this, label, thermostat));
            }
        } else if (child instanceof Home) {
            // The hub child exists only in troubleshooting mode, so it always shows the hub error
            // and is clickable.
            final Home hub = (Home) child;
            label.setText(R.string.device_overview_hub_error);
            label.setTypeface(AppUtils.loadLatoBoldTypeface(owner.getActivity()));
            imageView.setColorFilter(owner.getResources().getColor(R.color.device_overview_error), PorterDuff.Mode.MULTIPLY);
            view.setOnClickListener(new HubClickListener(this, label, hub));
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        final Object group = getGroup(groupPosition);
        if (group instanceof Room) {
            final Room room = (Room) group;
            final int sensorCount = room.getSensors().size();
            final int ventCount = room.getVents().size();
            return sensorCount + ventCount;
        }
        if (group instanceof Thermostat) {
            final Thermostat thermostat = (Thermostat) group;
            final SystemStatus status = StatusSyncManager.getInstance().getData();
            ThermostatStatus thermostatStatus = null;
            if (status != null && thermostat.thermostatInfo != null) {
                thermostatStatus = status.getThermostatStatus(thermostat.thermostatInfo.id);
            }
            // Uses the same test as the thermostat's group row, so the extra row appears exactly
            // when that row shows its countdown or error. Before the first load there is none.
            if (owner.isLoaded && (thermostatStatus == null || thermostatStatus.remoteTime == null)) {
                return 1;
            } else {
                return 0;
            }
        } else if (owner.hasTroubleshooting && groupPosition == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The empty string only marks the header for the String branch of getGroupView.
        if (groupPosition == 0) {
            return "";
        } else if (groupPosition == 1) {
            return owner.home;
        } else if (isThermostatGroup(groupPosition)) {
            // Example with 2 zones and 3 rooms: positions 2 and 3 are zones 0 and 1, positions 4
            // to 6 are rooms 0 to 2, and getGroupCount gives 7.
            return owner.home.getZones().get(groupPosition - 2);
        } else {
            return owner.home.getRooms().get(groupPosition - owner.home.getZones().size() - 2);
        }
    }

    @Override
    public int getGroupCount() {
        // Troubleshooting mode drops every thermostat and room, leaving the header and the hub.
        if (owner.hasTroubleshooting) {
            return 2;
        }
        return 2 + owner.home.getZones().size() + owner.home.getRooms().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        final Object group = getGroup(groupPosition);
        if (group instanceof Room) {
            return ((Room) group).getId() * 200;
        } else if (group instanceof Thermostat) {
            return Long.MAX_VALUE - ((Thermostat) group).id * 2L;
        } else if (group instanceof Home) {
            return Long.MIN_VALUE + 1;
        } else {
            return Long.MIN_VALUE;
        }
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.row_device_group, null);
        }

        final Object groupItem = getGroup(groupPosition);
        final TextView nameText = (TextView) view.findViewById(R.id.device_group_name);
        final TextView secondaryText = (TextView) view.findViewById(R.id.device_group_secondary);
        final View progress = view.findViewById(R.id.device_group_progress);
        final ImageView image = (ImageView) view.findViewById(R.id.device_group_image);
        final TextView countdown = (TextView) view.findViewById(R.id.device_group_countdown);
        final ImageView checkmark = (ImageView) view.findViewById(R.id.device_group_checkmark);
        // The checkmark is tinted on every bind, whether or not it ends up visible.
        checkmark.setColorFilter(owner.getResources().getColor(R.color.device_overview_checkmark), PorterDuff.Mode.MULTIPLY);
        final SystemStatus status = StatusSyncManager.getInstance().getData();
        if (groupItem instanceof Room) {
            final Room room = (Room) groupItem;
            nameText.setText(room.toString());
            nameText.setTextColor(owner.getResources().getColor(R.color.dark_gray));
            image.setImageResource(room.iconResId);
            image.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            secondaryText.setVisibility(View.GONE);
            // A room is done only when a status exists and every non-null sensor and vent in it
            // reports. A room with no devices counts as done as soon as any status has arrived.
            boolean isDone = status != null;
            if (isDone) {
                for (final Sensor sensor : room.getSensors()) {
                    if (sensor != null) {
                        final SensorStatus sensorStatus = status.getSensorStatus(sensor.id);
                        if (sensorStatus == null || sensorStatus.remoteTime == null) {
                            isDone = false;
                            break;
                        }
                    }
                }
            }
            if (isDone) {
                for (final Vent vent : room.getVents()) {
                    if (vent != null) {
                        final VentStatus ventStatus = status.getVentStatus(vent.id);
                        if (ventStatus == null || ventStatus.remoteTime == null) {
                            isDone = false;
                            break;
                        }
                    }
                }
            }
            if (isDone) {
                view.setBackgroundResource(R.color.white);
                checkmark.setVisibility(View.VISIBLE);
                image.clearColorFilter();
            } else {
                // Before the first successful load, an unfinished room stays white with no
                // checkmark, so it does not read as an error.
                view.setBackgroundResource(owner.isLoaded ? R.color.device_overview_error_background : R.color.white);
                checkmark.setVisibility(View.INVISIBLE);
                image.setColorFilter(owner.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
            }
            countdown.setVisibility(View.GONE);
        } else if (groupItem instanceof Thermostat) {
            final Thermostat thermostat = (Thermostat) groupItem;
            // The number is the group position less one, so the first thermostat, at position 2,
            // shows as Thermostat 1.
            nameText.setText(String.format(Locale.US, "Thermostat %d (%s)", groupPosition - 1, thermostat.toString()));
            nameText.setTextColor(owner.getResources().getColor(R.color.dark_gray));
            image.setImageResource(R.drawable.thermostat);
            image.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            secondaryText.setVisibility(View.GONE);
            // A thermostat with no device gets no status and so shows as not reporting once
            // loaded, as its child does.
            ThermostatStatus thermostatStatus = null;
            if (status != null && thermostat.thermostatInfo != null) {
                thermostatStatus = status.getThermostatStatus(thermostat.thermostatInfo.id);
            }
            // Once loaded and not reporting, a thermostat still inside its provisioning window
            // shows the minutes left on an alert background. After that it shows the error
            // background.
            if (owner.isLoaded && (thermostatStatus == null || thermostatStatus.remoteTime == null)) {
                checkmark.setVisibility(View.GONE);
                final long remaining = getRemainingMinutes(thermostat);
                if (remaining > 0) {
                    countdown.setText(String.format(Locale.US, "%d min", remaining));
                    countdown.setVisibility(View.VISIBLE);
                    view.setBackgroundResource(R.color.background_alert);
                } else {
                    countdown.setVisibility(View.GONE);
                    view.setBackgroundResource(R.color.device_overview_error_background);
                }
                image.setColorFilter(owner.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
            } else {
                view.setBackgroundResource(R.color.white);
                // Before loading, a thermostat row is white with neither a checkmark nor a
                // countdown.
                checkmark.setVisibility(owner.isLoaded ? View.VISIBLE : View.GONE);
                countdown.setVisibility(View.GONE);
                image.clearColorFilter();
            }
        } else if (groupItem instanceof Home) {
            nameText.setText(R.string.device_hub);
            nameText.setTextColor(owner.getResources().getColor(R.color.dark_gray));
            image.setImageResource(R.drawable.hub);
            image.clearColorFilter();
            image.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            secondaryText.setVisibility(View.GONE);
            view.setBackgroundResource(R.color.white);
            checkmark.setVisibility(owner.isLoaded ? View.VISIBLE : View.GONE);
            countdown.setVisibility(View.GONE);
        } else if (groupItem instanceof String) {
            // refreshing means a reload is running: the header shows the spinner and loading text.
            if (owner.refreshing) {
                progress.setVisibility(View.VISIBLE);
                nameText.setText(R.string.device_overview_status_loading);
                nameText.setTextColor(owner.getResources().getColor(R.color.dark_gray));
                secondaryText.setText(R.string.device_overview_status_secondary);
            } else {
                progress.setVisibility(View.INVISIBLE);
                // Success needs every device ready and troubleshooting mode off. Otherwise the
                // header uses the waiting wording if any loaded, not-reporting thermostat still
                // has provisioning minutes left.
                if (owner.allDevicesReady() && !owner.hasTroubleshooting) {
                    nameText.setText(R.string.device_overview_status_success);
                    nameText.setTextColor(owner.getResources().getColor(R.color.device_overview_success));
                } else {
                    boolean isWaiting = false;
                    for (final Thermostat thermostat : owner.home.getZones()) {
                        ThermostatStatus thermostatStatus = null;
                        if (status != null && thermostat.thermostatInfo != null) {
                            thermostatStatus = status.getThermostatStatus(thermostat.thermostatInfo.id);
                        }
                        if (owner.isLoaded && (thermostatStatus == null || thermostatStatus.remoteTime == null) && getRemainingMinutes(thermostat) > 0) {
                            isWaiting = true;
                            break;
                        }
                    }
                    if (isWaiting) {
                        nameText.setText(R.string.device_overview_status_error_waiting);
                    } else {
                        nameText.setText(R.string.device_overview_status_error);
                    }
                    nameText.setTextColor(owner.getResources().getColor(R.color.device_overview_error));
                }
                // The device counts replace the secondary text only once refreshing has ended.
                secondaryText.setText(summarizeDevices());
            }
            image.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the header's height in troubleshooting mode.
            secondaryText.setVisibility(owner.hasTroubleshooting ? View.INVISIBLE : View.VISIBLE);
            view.setBackgroundResource(R.color.white);
            checkmark.setVisibility(View.GONE);
            countdown.setVisibility(View.GONE);
        } else {
            secondaryText.setVisibility(View.GONE);
            countdown.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids follow the scheme above, so the list can match its rows to the same devices across
        // notifyDataSetChanged calls.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows react only through the click listeners set in getChildView.
        return false;
    }

    // Minutes left of the 30-minute provisioning window, counted from the device timestamp.
    private long getRemainingMinutes(Thermostat thermostat) {
        // A missing thermostat, info or installation date gives 0, which callers treat as the
        // window being over.
        if (thermostat == null || thermostat.thermostatInfo == null || thermostat.thermostatInfo.installationDate == null) {
            return 0;
        }
        // The 30-minute window is measured against hub time and truncated by integer division.
        // Installed 12.5 minutes ago, 1,050,000 ms remain, which gives 17. With 29.5 minutes gone
        // it gives 0, and from then on the result is 0 or negative, so callers test for more than
        // 0.
        return (30 * 60 * 1000 - (HubSession.getInstance().getHubTime().getTimeInMillis() - thermostat.thermostatInfo.installationDate.getTimeInMillis())) / 1000 / 60;
    }

    private String summarizeDevices() {
        // Counts and string resources are paired by index: thermostats (zones), rooms, sensors,
        // vents.
        final int[] nums = {
                owner.home.getZones().size(),
                owner.home.getRooms().size(),
                owner.home.countSensors(),
                owner.home.countVents()
        };
        final int[] strings = {
                R.string.device_thermostat,
                R.string.device_room,
                R.string.device_sensor,
                R.string.device_vent
        };
        final StringBuilder builder = new StringBuilder();
        for (int j = 0; j < nums.length; j++) {
            builder.append(nums[j]).append(' ').append(owner.getString(strings[j]));
            // Only a count of exactly 1 stays singular, so a count of 0 gets the plural 's'.
            if (nums[j] != 1) {
                builder.append('s');
            }
            builder.append(", ");
        }
        // Drops the trailing ", ", which the four entries guarantee is there. Counts 2, 1, 3 and 0
        // give the thermostat word plus s, the room word bare, and the sensor and vent words plus
        // s.
        return builder.toString().substring(0, builder.length() - 2);
    }

    private boolean isThermostatGroup(int groupPosition) {
        // True for positions 2 through 1 plus the zone count. getGroup checks this only after
        // ruling out positions 0 and 1.
        return groupPosition < 2 + owner.home.getZones().size();
    }

}
