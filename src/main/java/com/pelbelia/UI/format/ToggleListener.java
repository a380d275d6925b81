package com.pelbelia.UI.format;

/**
 * Callback for an on/off control changing state.
 */
public interface ToggleListener {

    void onToggled(boolean isOn);

}
