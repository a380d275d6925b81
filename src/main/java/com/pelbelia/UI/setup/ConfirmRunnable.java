/*
 * Runnable that calls onConfirm on the LoadingFragment's listener when run.
 */
package com.pelbelia.UI.setup;

class ConfirmRunnable implements Runnable
{
    final LoadingFragment fragment;

    ConfirmRunnable(LoadingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listener.onConfirm();
    }
}
