/*
 * The events RoomPrefsSync and its response handlers send to the UI.
 */
package com.pelbelia.UI.core;

public interface RoomPrefsListener {

    public void onPrefsUpdated();

    public void onPrefsSynced();

    public void onPrefsSyncing();

    public void onPrefsError(String error);

}
