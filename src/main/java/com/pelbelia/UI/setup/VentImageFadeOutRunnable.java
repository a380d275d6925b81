/*
 * Reverses the vent diagram's transition over 500 ms and schedules hexAnimationTask 2 s later. It
 * does so only while hexAnimating is set and the diagram holds a TransitionDrawable.
 */
package com.pelbelia.UI.setup;

import android.graphics.drawable.TransitionDrawable;

class VentImageFadeOutRunnable implements Runnable {
    final RoomInstallFragment owner;

    VentImageFadeOutRunnable(RoomInstallFragment roomInstallFragment) {
        this.owner = roomInstallFragment;
    }

    @Override
    public void run() {
        // Clearing hexAnimating or swapping in a plain drawable ends the cycle, because nothing is
        // reposted.
        if (this.owner.hexAnimating && this.owner.ventDiagram != null && (this.owner.ventDiagram.getDrawable() instanceof TransitionDrawable)) {
            ((TransitionDrawable) this.owner.ventDiagram.getDrawable()).reverseTransition(500);
            this.owner.handler.postDelayed(this.owner.hexAnimationTask, 2000L);
        }
    }
}
