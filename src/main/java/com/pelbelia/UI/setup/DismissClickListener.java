package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Asks for confirmation before leaving the tutorial.
 */
class DismissClickListener implements View.OnClickListener
{
    final TutorialFragment fragment;

    DismissClickListener(TutorialFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // Prompt the user to see if they're sure they want to close the tutorial.
        fragment.confirmDismiss(true);
    }
}
