/*
 * Dialog button listener for AwayScheduleFragment: a click on the button it is attached to calls
 * that fragment's handleBack, whatever the button index.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

final class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final AwayScheduleFragment host;

    ConfirmDismissListener(AwayScheduleFragment awayScheduleFragment) {
        host = awayScheduleFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.handleBack();
    }
}
