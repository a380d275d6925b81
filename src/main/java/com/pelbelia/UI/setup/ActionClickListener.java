/*
 * Click handler that hides the tutorial on its AwayScheduleFragment; the clicked view is ignored.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final AwayScheduleFragment fragment;
    
    ActionClickListener(AwayScheduleFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view)
    {
        fragment.hideTutorial();
    }
}
