/*
 * A link span with no underline; a tap calls the fragment's callContractor, which dials the
 * primary phone number or opens support.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.format.NoUnderlineClickableSpan;

class CallContractorListener extends NoUnderlineClickableSpan {
    final BaseFragment fragment;

    CallContractorListener(BaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        fragment.callContractor();
    }
}
