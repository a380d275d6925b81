/*
 * A link span with no underline; a tap runs the factory reset fragment's handleBack, which dials
 * the contractor or opens support.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.format.NoUnderlineClickableSpan;

class BackClickListener extends NoUnderlineClickableSpan {
    final FactoryResetFragment host;

    BackClickListener(FactoryResetFragment host) {
        super();
        this.host = host;
    }

    @Override public void onClick(View widget) {
        host.handleBack();
    }
}
