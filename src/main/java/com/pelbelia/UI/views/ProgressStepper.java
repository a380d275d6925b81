/*
 * Runnable that raises a StatusPresenter's progress bar one step every 16 milliseconds through the
 * presenter's handler. It stops once the bar reaches 30, or does nothing if the bar is null.
 */
package com.pelbelia.UI.views;

class ProgressStepper implements Runnable {
    final StatusPresenter owner;

    ProgressStepper(final StatusPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.progressBar != null) {
            int progress = owner.progressBar.getProgress();
            if (progress < 30) {
                owner.progressBar.setProgress(++progress);
                owner.handler.postDelayed(owner.slowTicker, 16);
            }
        }
    }
}
