/*
 * Click listener that moves its StepAdapter to the next step on each tap.
 */
package com.pelbelia.UI.adapters;

import android.view.View;

class StepAdvanceListener implements View.OnClickListener {

    final StepAdapter adapter;

    StepAdvanceListener(StepAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.advance();
    }
}
