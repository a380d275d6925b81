/*
 * Connects step events to the factory reset fragment: a step change scrolls the list 50 ms later
 * through the fragment's handler, and completing the steps starts the reset in PENDING.
 */
package com.pelbelia.UI.setup;

import java.util.List;

import com.pelbelia.UI.adapters.StepAdapter;

class StepperAdapter extends StepAdapter {
    final FactoryResetFragment host;

    StepperAdapter(FactoryResetFragment host, List info) {
        super(info);
        this.host = host;
    }

    @Override
    public void onStepChanged(int position) {
        host.handler.postDelayed(new ScrollToStepRunnable(this, position), 50L);
    }

    @Override
    public void onComplete() {
        host.applyState(FactoryResetFragment.STATE_PENDING);
    }
}
