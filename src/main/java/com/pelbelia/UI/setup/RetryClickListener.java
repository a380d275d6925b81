/*
 * Link span inside a failed reset's error message; a tap runs the fragment's handleBack through
 * the error callback.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.format.NoUnderlineClickableSpan;

class RetryClickListener extends NoUnderlineClickableSpan {
    final ResetErrorCallback host;

    RetryClickListener(ResetErrorCallback host) {
        super();
        this.host = host;
    }

    @Override
    public void onClick(View widget) {
        host.host.handleBack();
    }
}
