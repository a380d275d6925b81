/*
 * Fades the vent diagram's transition forward over 500 ms and schedules ventStopTask 2 s later. It
 * does so only while hexAnimating is set and the diagram holds a TransitionDrawable.
 */
package com.pelbelia.UI.setup;

import android.graphics.drawable.TransitionDrawable;

class VentImageFadeInRunnable implements Runnable {
    final RoomInstallFragment owner;

    VentImageFadeInRunnable(RoomInstallFragment roomInstallFragment) {
        this.owner = roomInstallFragment;
    }

    @Override
    public void run() {
        // Clearing hexAnimating or swapping in a plain drawable ends the cycle, because nothing is
        // reposted.
        if (this.owner.hexAnimating && this.owner.ventDiagram != null && (this.owner.ventDiagram.getDrawable() instanceof TransitionDrawable)) {
            ((TransitionDrawable) this.owner.ventDiagram.getDrawable()).startTransition(500);
            this.owner.handler.postDelayed(this.owner.ventStopTask, 2000L);
        }
    }
}
