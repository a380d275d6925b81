/*
 * Click handler for the factory reset action button, moving the fragment's state machine forward.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class FactoryResetButtonListener implements View.OnClickListener {
    final FactoryResetFragment host;

    FactoryResetButtonListener(FactoryResetFragment host) {
        this.host = host;
    }

    @Override public void onClick(View v) {
        // In error, a not-found hub closes the activity; otherwise the reset is retried unless an
        // accepted reset lowered pollThreshold to 100 or below, in which case the flow ends.
        if (host.state == FactoryResetFragment.STATE_ERROR) {
            if (host.notFound) {
                host.getActivity().finish();
            } else {
                host.applyState(host.pollThreshold > FactoryResetFragment.FINAL_POSITION ?
                        FactoryResetFragment.STATE_PENDING :
                        FactoryResetFragment.STATE_EXIT);
            }
        } else {
            // States are consecutive, so ACTION goes to CONFIRM, CONFIRM to PENDING, and FINISHED
            // to EXIT.
            host.applyState(host.state + 1);
        }
    }
}
