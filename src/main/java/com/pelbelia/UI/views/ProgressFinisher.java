/*
 * Runnable that raises a StatusPresenter's progress bar by one step per run. It reposts itself on
 * the presenter's handler after tickDelay milliseconds until the bar reaches 100, then calls
 * showFinalStatus.
 */
package com.pelbelia.UI.views;

import com.pelbelia.UI.core.HubSession;
import com.ecoventsystems.pelbelia.R;

class ProgressFinisher implements Runnable {
    final StatusPresenter owner;

    ProgressFinisher(final StatusPresenter statusPresenter) {
        owner = statusPresenter;
    }

    @Override
    public void run() {
        if (owner.progressBar != null) {
            int progress = owner.progressBar.getProgress();
            if (progress < 100) {
                owner.progressBar.setProgress(++progress);
                // tickDelay is read again for each repost, so lowering it during a run speeds up
                // the remaining steps.
                owner.handler.postDelayed(owner.finishTicker, owner.tickDelay);
            } else {
                // In demo mode the demo status text replaces finalStatus.
                if (HubSession.demoMode) {
                    owner.finalStatus = owner.rootView.getContext().getString(R.string.system_status_contents_demo);
                }
                owner.showFinalStatus();
            }
        }
    }
}
