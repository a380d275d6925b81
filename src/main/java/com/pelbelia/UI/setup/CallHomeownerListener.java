/*
 * A link span with no underline; a tap calls the fragment's callHomeowner, which dials the
 * secondary phone number or opens support.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.format.NoUnderlineClickableSpan;

class CallHomeownerListener extends NoUnderlineClickableSpan {
    final BaseFragment fragment;

    CallHomeownerListener(BaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override public void onClick(View widget) {
        fragment.callHomeowner();
    }
}
