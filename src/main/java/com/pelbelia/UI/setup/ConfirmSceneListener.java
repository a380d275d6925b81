/*
 * Yes button of the confirmation dialog built in showSceneConfirm. It keeps the scene chosen there
 * and passes it to activateScene when clicked.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

import com.pelbelia.UI.model.Schedule;

class ConfirmSceneListener implements DialogInterface.OnClickListener {

    final RoomGridFragment owner;
    final Schedule scene;

    ConfirmSceneListener (RoomGridFragment owner, Schedule scene) {
        this.owner = owner;
        this.scene = scene;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activateScene(scene);
    }
}
