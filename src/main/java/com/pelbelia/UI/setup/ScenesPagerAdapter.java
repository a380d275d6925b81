/*
 * Feeds a two-page pager: page 0 is a SceneFragment and page 1 a ScheduleFragment, both reporting
 * to the owning scenes fragment, with titles taken from its string resources.
 */
package com.pelbelia.UI.setup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ecoventsystems.pelbelia.R;

class ScenesPagerAdapter extends FragmentStatePagerAdapter {

    final ScenesFragment fragment;

    public ScenesPagerAdapter(final ScenesFragment scenesFragment, FragmentManager fm) {
        super(fm);
        fragment = scenesFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh fragment, so the listener is attached here every time the state
        // adapter recreates a page; any position other than 0 yields the schedule page.
        if(position == 0) {
            SceneFragment sceneFragment = new SceneFragment();
            sceneFragment.setListener(fragment);
            return sceneFragment;
        } else {
            ScheduleFragment scheduleFragment = new ScheduleFragment();
            scheduleFragment.setListener(fragment);
            return scheduleFragment;
        }
    }

    @Override
    public int getCount() {
        // This count must stay in step with the position checks in getItem(int) and getPageTitle(int).
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? fragment.getString(R.string.scenes_title) : fragment.getString(R.string.schedule_title);
    }
}
