/*
 * Posted by LoadingFragment.refresh in demo mode; after the three-second delay it calls
 * showSetupState.
 */
package com.pelbelia.UI.setup;

class DelayedSetupRunnable implements Runnable {
    final LoadingFragment fragment;

    DelayedSetupRunnable(LoadingFragment loadingFragment) {
        this.fragment = loadingFragment;
    }

    @Override
    public void run() {
        this.fragment.showSetupState();
    }
}
