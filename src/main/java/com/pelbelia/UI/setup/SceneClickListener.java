/*
 * Tap handler for a scene row. It asks the host to confirm activation; while the listener is
 * locked, the dialog is skipped and the scene opens in the editor instead.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.model.Schedule;

class SceneClickListener implements View.OnClickListener {
    final SceneAdapter adapter;
    final Schedule scene;

    SceneClickListener(SceneAdapter adapter, Schedule scene) {
        this.adapter = adapter;
        this.scene = scene;
    }

    @Override
    public void onClick(View view) {
        this.adapter.host.confirmActivate(this.scene, this.adapter.host.listener.isLocked());
    }
}
