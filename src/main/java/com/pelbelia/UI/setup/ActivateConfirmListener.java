/*
 * Positive-button handler of the scene confirmation dialog built in SceneFragment.confirmActivate.
 * Pressing Yes calls activateScene on the host with the scene captured at construction.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

import com.pelbelia.UI.model.Schedule;

class ActivateConfirmListener implements DialogInterface.OnClickListener {
    final SceneFragment host;
    final Schedule scene;

    ActivateConfirmListener(SceneFragment host, Schedule scene) {
        this.host = host;
        this.scene = scene;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.host.activateScene(this.scene);
    }
}
