/*
 * Scrolls the stepper to the item before the given step, or to the first item for step 0; step 3
 * scrolls to item 2.
 */
package com.pelbelia.UI.setup;

class ScrollToStepRunnable implements Runnable {
    final StepperAdapter adapter;
    final int position;

    ScrollToStepRunnable(StepperAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void run() {
        adapter.host.stepper.scrollToPosition(position > 0 ? position - 1 : 0);
    }
}
