/*
 * Tapping the tutorial overlay dismisses it through the fragment, which restores the page and
 * records the tutorial as seen.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class TutorialClickListener implements View.OnClickListener {
    final ZonesFragment owner;

    TutorialClickListener(ZonesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissTutorial();
    }
}
