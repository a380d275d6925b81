/*
 * Forwards each click on the support screen's homeowner-mode call button to the fragment's
 * callHomeowner method.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class HomeownerCallListener implements View.OnClickListener {
    final SupportTicketFragment fragment;

    HomeownerCallListener(SupportTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.callHomeowner();
    }
}
