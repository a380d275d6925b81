/*
 * Parses a system's real-time status into five maps keyed by id: zone algorithm status,
 * thermostats, rooms, sensors and vents. Each array is optional, and an entry whose id repeats
 * replaces the earlier one. Lookups return null for unknown ids. getHvacMode combines a room's
 * vents, their statuses and the zone status to decide what the UI shows.
 */
package com.pelbelia.UI.model;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contains the real-time status for a system.
 */
public class SystemStatus {
    /**
     * Keyed by ZoneStatus.zoneId; getHvacMode looks it up with the room's systemId.
     */
    private HashMap<Long, ZoneStatus> algorithmStatuses = new HashMap<>();
    private HashMap<Long, ThermostatStatus> thermostatStatuses = new HashMap<>();
    private HashMap<Long, RoomStatus> roomStatuses = new HashMap<>();
    private HashMap<Long, SensorStatus> sensorStatuses = new HashMap<>();
    private HashMap<Long, VentStatus> ventStatuses = new HashMap<>();

    public static SystemStatus parse(JSONObject json) {
        SystemStatus status = new SystemStatus();
        JSONArray subArray = json.optJSONArray("algorithm_status");
        if (subArray != null) {
            for (int cntr = 0; (cntr < subArray.length()); cntr++) {
                // Non-object elements reach the parser as null, and any null result is skipped by
                // the check below.
                ZoneStatus subStatus = ZoneStatus.parse(subArray.optJSONObject(cntr));
                if (subStatus != null) {
                    status.addAlgorithmStatus(subStatus);
                }
            }
        }
        subArray = json.optJSONArray("thermostat_status");
        if (subArray != null) {
            for (int cntr = 0; (cntr < subArray.length()); cntr++) {
                ThermostatStatus subStatus = ThermostatStatus.fromJson(subArray.optJSONObject(cntr));
                if (subStatus != null) {
                    status.addThermostatStatus(subStatus);
                }
            }
        }
        subArray = json.optJSONArray("room_status");
        if (subArray != null) {
            for (int cntr = 0; (cntr < subArray.length()); cntr++) {
                RoomStatus subStatus = RoomStatus.parse(subArray.optJSONObject(cntr));
                if (subStatus != null) {
                    status.addRoomStatus(subStatus);
                }
            }
        }
        subArray = json.optJSONArray("sensor_status");
        if (subArray != null) {
            for (int cntr = 0; (cntr < subArray.length()); cntr++) {
                SensorStatus subStatus = SensorStatus.parse(subArray.optJSONObject(cntr));
                if (subStatus != null) {
                    status.addSensorStatus(subStatus);
                }
            }
        }
        subArray = json.optJSONArray("vent_status");
        if (subArray != null) {
            for (int cntr = 0; (cntr < subArray.length()); cntr++) {
                VentStatus subStatus = VentStatus.fromJson(subArray.optJSONObject(cntr));
                if (subStatus != null) {
                    status.addVentStatus(subStatus);
                }
            }
        }
        return status;
    }

    private void addThermostatStatus(ThermostatStatus tStatus) {
        // HashMap.put replaces an earlier status with the same id, so the last one in the array
        // wins.
        thermostatStatuses.put(tStatus.id, tStatus);
    }

    private void addVentStatus(VentStatus vStatus) {
        ventStatuses.put(vStatus.id, vStatus);
    }

    private void addAlgorithmStatus(ZoneStatus aStatus) {
        algorithmStatuses.put(aStatus.zoneId, aStatus);
    }

    private void addRoomStatus(RoomStatus rStatus) {
        roomStatuses.put(rStatus.getId(), rStatus);
    }

    private void addSensorStatus(SensorStatus sStatus) {
        sensorStatuses.put(sStatus.id, sStatus);
    }

    public ZoneStatus getAlgorithmStatus(long zoneId) {
        return algorithmStatuses.get(zoneId);
    }

    /**
     * Returns OFF unless the room exists, has vents, at least one of them reports open > 0, and a
     * zone status exists for its systemId. For example, vents reporting 0 and 40 pass the vent
     * check and the mode comes from the zone.
     */
    public HvacMode getHvacMode(Room room) {
        ZoneStatus algoStatus;
        VentStatus ventStatus;
        boolean hasOpenVents;

        if ((room == null) || (!room.hasVents())) {
            return HvacMode.OFF;
        }
        hasOpenVents = false;
        for (Object obj : room.getVents()) {
            // A vent with no reported status counts as closed.
            ventStatus = getVentStatus(((Vent) obj).id);
            if ((ventStatus != null) && (ventStatus.open > 0)) {
                hasOpenVents = true;
                // One open vent is enough, so the scan stops there.
                break;
            }
        }
        if (!hasOpenVents) {
            return HvacMode.OFF;
        }
        algoStatus = getAlgorithmStatus(room.systemId);
        if (algoStatus == null) {
            return HvacMode.OFF;
        }
        return algoStatus.hvacMode();
    }

    public ThermostatStatus getThermostatStatus(long deviceId) {
        return thermostatStatuses.get(deviceId);
    }

    public RoomStatus getRoomStatus(long roomId) {
        return roomStatuses.get(roomId);
    }

    public SensorStatus getSensorStatus(long sensorId) {
        return sensorStatuses.get(sensorId);
    }

    public VentStatus getVentStatus(long ventId) {
        return ventStatuses.get(ventId);
    }
}
