/*
 * Long-press handler for a scene row. It always skips confirmation, so the host opens the scene in
 * the editor, and it returns true to consume the press.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.model.Schedule;

class SceneLongClickListener implements View.OnLongClickListener {
    final SceneAdapter adapter;
    final Schedule scene;

    SceneLongClickListener(SceneAdapter adapter, Schedule scene) {
        this.adapter = adapter;
        this.scene = scene;
    }

    @Override
    public boolean onLongClick(View view) {
        this.adapter.host.confirmActivate(this.scene, true);
        return true;
    }
}
