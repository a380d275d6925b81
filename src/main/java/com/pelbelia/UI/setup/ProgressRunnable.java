/*
 * Runs one tick of the delete progress bar: it adds 1 and re-posts itself after delayMs until the
 * bar reaches 100. At 100 it moves to step 2 and sets RESULT_OK when deleteDone is true, and
 * otherwise moves to step -1 and shows errorMessage when one is set. Because delayMs is read on
 * each tick, a callback changing it takes effect on the next tick.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.text.TextUtils;

class ProgressRunnable implements Runnable {
    final DeviceDeleteFragment fragment;

    ProgressRunnable(DeviceDeleteFragment deviceDeleteFragment) {
        fragment = deviceDeleteFragment;
    }

    @Override
    public void run() {
        // A null bar stops the ticker, because nothing is posted again.
        if (fragment.progressBar != null) {
            int progress = fragment.progressBar.getProgress();
            if (progress < 100) {
                fragment.progressBar.setProgress(progress + 1);
                // Posts fragment.progressTask, which is this same runnable, so the chain continues
                // with the latest delay.
                fragment.handler.postDelayed(fragment.progressTask, fragment.delayMs);
            } else if (fragment.deleteDone) {
                fragment.setStep(2);
                // RESULT_OK tells the caller the delete succeeded.
                fragment.getActivity().setResult(Activity.RESULT_OK);
            } else {
                fragment.setStep(-1);
                if (!TextUtils.isEmpty(fragment.errorMessage)) {
                    // Replaces the error step's default text only when a non-empty message was
                    // stored.
                    fragment.contentText.setText(fragment.errorMessage);
                }
            }
        }
    }
}
