/*
 * Moves the delete fragment one step on each button tap: 0 to 1 starts the delete, 2 to 3 closes
 * the activity, and -1 to 0 goes back to the instructions.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final DeviceDeleteFragment fragment;

    DeleteClickListener(DeviceDeleteFragment deviceDeleteFragment) {
        fragment = deviceDeleteFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setStep(fragment.step + 1);
    }
}
