package com.pelbelia.UI.setup;

///Classes implementing this interface can listen for room state change
public interface RoomStateListener {
    ///Notify listeners that the room state has changed.
    public abstract void onStateChanged(boolean physicalStateOnly);
}
