/*
 * Wraps one zone's status JSON, made of a zone id and a mode_transition string, and interprets the
 * transition. hvacMode maps it to COOL, HEAT or OFF. statusText chooses a string resource by
 * combining the transition with the thermostat's displayMode.
 */
package com.pelbelia.UI.model;

import android.content.Context;

import com.pelbelia.UI.AppUtils;
import com.ecoventsystems.pelbelia.R;

import org.json.JSONObject;

public class ZoneStatus {
    public long zoneId;
    public String modeTransition;

    public static ZoneStatus parse(JSONObject json) {
        if(json == null)
            return null;

        ZoneStatus status = new ZoneStatus();
        // Becomes 0 when "zone_id" is missing.
        status.zoneId = json.optLong("zone_id");
        status.modeTransition = AppUtils.nullifyNullString(json.optString("mode_transition"));

        return status;
    }

    /**
     * The "soon" and "imminently" transitions already count as their target mode. Every off
     * transition, unknown value or null gives OFF.
     */
    public HvacMode hvacMode() {
        if("cool".equals(modeTransition)
            || "cool_soon".equals(modeTransition)
            || "cool_imminently".equals(modeTransition)) {
            return HvacMode.COOL;
        } else if("heat".equals(modeTransition)
                || "heat_soon".equals(modeTransition)
                || "heat_imminently".equals(modeTransition)) {
            return HvacMode.HEAT;
        } else {
            return HvacMode.OFF;
        }
    }

    /**
     * Returns null when state is null, when the transition is not recognised, or when an off
     * transition meets a displayMode other than cool, heat or off.
     */
    public String statusText(Context context, Thermostat2 state) {
        if(state == null)
            return null;

        String text = null;
        String displayMode = state.displayMode;
        // For off transitions the text depends on displayMode, e.g. "off" with displayMode "heat"
        // gives thermostat_status_off_heat.
        if ("off".equals(modeTransition)) {
            if ("cool".equals(displayMode)) {
                text = context.getString(R.string.thermostat_status_off_cool);
            } else if ("heat".equals(displayMode)) {
                text = context.getString(R.string.thermostat_status_off_heat);
            } else if ("off".equals(displayMode)) {
                text = context.getString(R.string.thermostat_status_off);
            }
        } else if ("cool".equals(modeTransition)) {
            text = context.getString(R.string.thermostat_status_cool);
        } else if ("heat".equals(modeTransition)) {
            text = context.getString(R.string.thermostat_status_heat);
        } else if ("off_soon".equals(modeTransition)) {
            if ("cool".equals(displayMode)) {
                text = context.getString(R.string.thermostat_status_off_soon_cool);
            } else if ("heat".equals(displayMode)) {
                text = context.getString(R.string.thermostat_status_off_soon_heat);
            } else if ("off".equals(displayMode)) {
                // This uses the same resource as the "off_imminently" case with displayMode "off".
                text = context.getString(R.string.thermostat_status_off_imminent);
            }
        } else if ("cool_soon".equals(modeTransition)) {
            text = context.getString(R.string.thermostat_status_cool_soon);
        } else if ("heat_soon".equals(modeTransition)) {
            text = context.getString(R.string.thermostat_status_heat_soon);
        } else if ("off_imminently".equals(modeTransition)) {
            if ("cool".equals(displayMode)) {
                text = context.getString(R.string.thermostat_status_off_imminent_cool);
            } else if ("heat".equals(displayMode)) {
                text = context.getString(R.string.thermostat_status_off_imminent_heat);
            } else if ("off".equals(displayMode)) {
                text = context.getString(R.string.thermostat_status_off_imminent);
            }
        } else if ("cool_imminently".equals(modeTransition)) {
            text = context.getString(R.string.thermostat_status_cool_imminent);
        } else if ("heat_imminently".equals(modeTransition)) {
            text = context.getString(R.string.thermostat_status_heat_imminent);
        }

        return text;
    }
}
