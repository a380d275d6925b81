/*
 * Hosts the scenes fragment and turns the action bar into its controls. Which menu item shows is
 * read from the fragment's state each time the menu is prepared. A tap on an item is forwarded to
 * the fragment's matching method. Back is passed to the fragment first, so it can step out of
 * reordering or an editor before the activity closes.
 */
package com.pelbelia.UI.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.setup.ScenesFragment;

/**
 * Scenes and their schedules. The menu follows the fragment's state: sort on the scene list, done
 * while reordering, save in an editor. The fragment redraws the menu and the title on each change.
 */
public class ScenesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set on every create, re-creation included, because the activity title is
        // not kept in the saved state.
        setTitle(R.string.scenes_title);
        if (savedInstanceState == null) {
            showFragment(ScenesFragment.newInstance(getIntent().getBooleanExtra("newScene", false)));
        }
    }

    @Override
    protected boolean onFragmentBack(Fragment fragment) {
        // False, whether for another fragment or when the fragment does not consume back, lets
        // BaseActivity run the default back and close the activity.
        return fragment instanceof ScenesFragment && ((ScenesFragment) fragment).onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scenes, menu);
        return true;
    }

    /**
     * Before the fragment has a view every item stays hidden.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ScenesFragment fragment = getScenesFragment();
        // The view check also keeps the canSort and similar calls off a fragment whose view is not
        // yet built.
        boolean shown = fragment != null && fragment.getView() != null;
        menu.findItem(R.id.action_sort).setVisible(shown && fragment.canSort());
        menu.findItem(R.id.action_done).setVisible(shown && fragment.isReorderingList());
        menu.findItem(R.id.action_save).setVisible(shown && fragment.isEditorShowing());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ScenesFragment fragment = getScenesFragment();
        if (fragment != null) {
            // Each handled item returns true. Any other item, up included, falls through to
            // BaseActivity, where up acts as back.
            switch (item.getItemId()) {
                case R.id.action_sort:
                    fragment.startReorder();
                    return true;
                case R.id.action_done:
                    fragment.stopReorder();
                    return true;
                case R.id.action_save:
                    fragment.submitEditor();
                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private ScenesFragment getScenesFragment() {
        return (ScenesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
