/*
 * Advances the discovery progress bar one percent per tick and re-posts itself through the
 * fragment's handler until the bar reaches 100. At that point it decides the outcome from the
 * fragment's zones list. An empty or null list leads to the error state with any stored message;
 * otherwise the list is shown as selectable rows in state 2. At the default 650 ms delay a full
 * run takes about 65 seconds.
 */
package com.pelbelia.UI.setup;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.ecoventsystems.pelbelia.R;

final class ProgressTickRunnable implements Runnable {
    final ThermostatNestSetupFragment host;

    ProgressTickRunnable(ThermostatNestSetupFragment thermostatNestSetupFragment) {
        host = thermostatNestSetupFragment;
    }

    @Override
    public void run() {
        // Does nothing until onCreateView has assigned the views.
        if (host.progressBar != null && host.flipper != null) {
            // While the sign-in page is shown, the bar resets and the chain stops without
            // re-posting; a later discoverThermostats call starts a new one.
            if (host.flipper.getDisplayedChild() == 1) {
                host.progressBar.setProgress(0);
            } else if (host.progressBar.getProgress() < 100) {
                host.progressBar.setProgress(host.progressBar.getProgress() + 1);
                host.handler.postDelayed(host.progressRunnable, host.pollDelay);
            } else if (host.zones == null || host.zones.isEmpty()) {
                host.setState(-1);
                if (!TextUtils.isEmpty(host.errorMessage)) {
                    host.messageView.setText(host.errorMessage);
                }
            } else {
                host.zoneList.setAdapter(new ArrayAdapter(host.getActivity(),
                        host.isReplacing() ? R.layout.simple_list_item_single_choice : R.layout.simple_list_item_multiple_choice,
                        host.zones));
                host.zoneList.setVisibility(View.VISIBLE);
                host.setState(2);
            }
        }
    }
}
