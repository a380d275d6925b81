/*
 * Back handling that dials the contractor in contractor mode and otherwise opens support; either
 * way the press counts as handled.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.core.HubSession;

public abstract class ConnectionAwareFragment extends BaseFragment {
    @Override
    public boolean handleBack() {
        if (HubSession.getInstance().isContractorMode()) {
            callContractor();
        } else super.handleBack();
        return true;
    }
}
