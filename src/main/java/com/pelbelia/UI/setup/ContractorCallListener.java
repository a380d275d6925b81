/*
 * Forwards each click on the support screen's contractor-mode call button to the fragment's
 * callContractor method.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class ContractorCallListener implements View.OnClickListener {
    final SupportTicketFragment fragment;

    ContractorCallListener(SupportTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.callContractor();
    }
}
