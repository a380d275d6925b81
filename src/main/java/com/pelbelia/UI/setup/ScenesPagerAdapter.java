package com.pelbelia.UI.setup;

import android.support.v4.app.Fragment;
import android.support.v4.app.ag;
import android.support.v4.app.as;

import com.ecoventsystems.pelbelia.R;

/**
 * Pager with exactly two pages: scenes at position 0 and the schedule at every other position.
 */
class ScenesPagerAdapter extends as {

    final ScenesFragment fragment;

    public ScenesPagerAdapter(final ScenesFragment scenesFragment, ag fm) {
        super(fm);
        fragment = scenesFragment;
    }

    @Override
    public Fragment a(int position) {
        if(position == 0) {
            SceneFragment sceneFragment = new SceneFragment();
            // Each page reports back to the owning fragment through its listener.
            sceneFragment.setListener(fragment);
            return sceneFragment;
        } else {
            ScheduleFragment scheduleFragment = new ScheduleFragment();
            scheduleFragment.setListener(fragment);
            return scheduleFragment;
        }
    }

    @Override
    public int b() {
        // This count must stay in step with the position checks in a(int) and b(int).
        return 2;
    }

    @Override
    public CharSequence b(int position) {
        return position == 0 ? fragment.getString(R.string.scenes_title) : fragment.getString(R.string.schedule_title);
    }
}
