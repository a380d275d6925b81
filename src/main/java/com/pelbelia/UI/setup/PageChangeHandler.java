/*
 * Reacts when the scenes and schedules pager settles on a tab by rebuilding the options menu,
 * retitling the activity from the owner's current view and logging which tab was entered.
 */
package com.pelbelia.UI.setup;

import android.support.v4.view.ViewPager;

class PageChangeHandler implements ViewPager.OnPageChangeListener {
    final ScenesFragment owner;

    PageChangeHandler(ScenesFragment owner) {
        this.owner = owner;
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageSelected(int position) {
        owner.getActivity().invalidateOptionsMenu();
        owner.getActivity().setTitle(owner.getTitle());
        // Position 1 is the schedules tab, as in getTitle; any other position is logged as scenes.
        owner.trackEvent(position == 1 ? "Entered Schedules" : "Entered Scenes");
    }
}
