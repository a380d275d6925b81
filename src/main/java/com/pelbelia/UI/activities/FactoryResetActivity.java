/*
 * Hosts the factory reset fragment and acts as its listener. onAttachFragment hands this activity
 * to the fragment, which reports two events: sign-out, which logs the hub session out, and the end
 * of the flow, which starts sign-in in a new task.
 */
package com.pelbelia.UI.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.setup.FactoryResetFragment;
import com.pelbelia.UI.setup.FactoryResetListener;

/**
 * The hub's factory reset. Once the hub is reset the session is gone, and at the end the app
 * starts over at sign-in.
 */
public class FactoryResetActivity extends BaseActivity implements FactoryResetListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the fragment by itself, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new FactoryResetFragment());
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Runs on every attach, so a restored fragment gets this listener again too.
        if (fragment instanceof FactoryResetFragment) {
            ((FactoryResetFragment) fragment).setListener(this);
        }
    }

    @Override
    protected boolean onFragmentBack(Fragment fragment) {
        return fragment instanceof FactoryResetFragment && ((FactoryResetFragment) fragment).handleBackPress();
    }

    @Override
    public void onSignedOut() {
        HubSession.getInstance().logout();
    }

    @Override
    public void onFlowComplete() {
        Intent intent = new Intent(this, SignInActivity.class);
        // NEW_TASK with CLEAR_TASK removes this activity and the rest of the old task, so back
        // cannot return to the reset screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
