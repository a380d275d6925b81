/*
 * Link span on the timeout error text; a tap runs the fragment's handleBack, reached through the
 * poller.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.format.NoUnderlineClickableSpan;

class RestartClickListener extends NoUnderlineClickableSpan {
    final ProgressPollerRunnable host;

    RestartClickListener(ProgressPollerRunnable host) {
        super();
        this.host = host;
    }

    @Override public void onClick(View widget) {
        host.host.handleBack();
    }
}
