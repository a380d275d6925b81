/*
 * Drives the factory reset progress bar one step per tick, posting itself again through the
 * fragment's handler until the bar reaches 100. Past pollThreshold it queries the hub on every
 * tenth step. At 100 it picks the outcome from the fragment's fields in this order: not found,
 * error message, signed out, and otherwise a timeout that signs out.
 */
package com.pelbelia.UI.setup;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.format.SpanUtils;
import com.pelbelia.UI.api.PrefsRequest;

class ProgressPollerRunnable implements Runnable {
    final FactoryResetFragment host;

    ProgressPollerRunnable(FactoryResetFragment host) {
        this.host = host;
    }

    @Override public void run() {
        // A null bar means the view has not been built, and the loop stops without rescheduling.
        if (host.progressBar != null) {
            int position = host.progressBar.getProgress();

            // With pollThreshold at 50, queries go out at 60, 70, 80 and 90; at 101 none are sent.
            if (position < FactoryResetFragment.FINAL_POSITION) {
                // past the threshold, query the hub at every tenth step
                if (position > host.pollThreshold && position % 10 == 0) {
                    NetworkManager.getInstance().enqueue(new PrefsRequest(
                            HubSession.getInstance().getApiUrl(),
                            new PollNotFoundCallback(this),
                            new PollErrorCallback(this)
                    ));
                }

                host.progressBar.setProgress(position + 1);
                host.handler.postDelayed(host.progressPoller, host.pollDelay);
            } else if (host.notFound) {
                host.applyState(FactoryResetFragment.STATE_ERROR);
            } else if (!TextUtils.isEmpty(host.errorMessage)) {
                host.applyState(FactoryResetFragment.STATE_ERROR);
                // Set after applyState, since the error state writes its own generic text first.
                host.contentText.setText(host.errorMessage);
                host.contentText.setMovementMethod(new LinkMovementMethod());
            } else if (host.signedOut) {
                // Reaching the end after a 401 or 403 counts as a finished reset.
                host.applyState(FactoryResetFragment.STATE_FINISHED);
            } else {
                // No result by the end of the run: the text links to handleBack, and the session
                // is reported signed out.
                host.applyState(FactoryResetFragment.STATE_ERROR);
                host.contentText.setText(SpanUtils.linkify(
                        host.getString(R.string.factory_reset_error_restart_timeout),
                        host.getString(R.string.factory_reset_error_restart_timeout_highlight),
                        new RestartClickListener(this),
                        host.getResources().getColor(R.color.button_text)
                ));
                host.contentText.setMovementMethod(new LinkMovementMethod());
                host.actionButton.setText(R.string.action_sign_out);
                host.trackEvent("Signed Out");
                host.listener.onSignedOut();
            }
        }
    }
}
