/*
 * Forwards a click on any view to the owning fragment's callback by calling retry.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final DeviceOverviewFragment owner;

    ReloadClickListener(DeviceOverviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.callback.retry();
    }

}
