/*
 * Runnable posted by RetryOnErrorCallback that shows the LoadingFragment's failure when it runs.
 */
package com.pelbelia.UI.setup;

class RetryRunnable implements Runnable
{
    final RetryOnErrorCallback owner;

    RetryRunnable(RetryOnErrorCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.showFailure();
    }
}
