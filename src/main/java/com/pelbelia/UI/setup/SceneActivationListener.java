package com.pelbelia.UI.setup;

import com.pelbelia.UI.model.Schedule;

public interface SceneActivationListener {
    void refresh();

    void attachHost(SceneFragment fragment);

    /**
     * skipConfirmation true means no confirmation dialog is wanted.
     */
    void activate(Schedule scene, boolean skipConfirmation);

    boolean isLocked();

    void detachHost(SceneFragment fragment);
}
