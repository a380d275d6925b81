package com.pelbelia.UI.setup;

import com.pelbelia.UI.model.Schedule;

public interface SceneActivationListener {
    void onSceneActivated();

    void attachScenePage(SceneFragment fragment);

    /**
     * Opens the scene editor; a null scene starts a new one. openedFromList true means the editor
     * was opened from the schedule's scene picker.
     */
    void editScene(Schedule scene, boolean openedFromList);

    boolean isLocked();

    void detachScenePage(SceneFragment fragment);
}
