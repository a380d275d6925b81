package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.model.Schedule;

/**
 * Row click handler for the scene chooser.
 */
class SceneItemClickListener implements View.OnClickListener {

    final Schedule item;
    final SceneChooserAdapter owner;

    SceneItemClickListener(SceneChooserAdapter sceneChooserAdapter, final Schedule item) {
        owner = sceneChooserAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A null item opens a new scene. Any other item is treated as a schedule choice.
        if(item == null)
            owner.fragment.editScene(null, true);
        else
            owner.fragment.onScheduleSelected(item);
    }
}
