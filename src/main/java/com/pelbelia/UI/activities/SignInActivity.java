package com.pelbelia.UI.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.DrawerItem;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.services.EVGcmRegistrationIntentService;
import com.pelbelia.UI.setup.LoadingFragment;
import com.pelbelia.UI.setup.ResultListener;
import com.pelbelia.UI.setup.RoomGridFragment;
import com.pelbelia.UI.setup.SignInFragment;
import com.pelbelia.UI.setup.SignInListener;
import com.pelbelia.UI.setup.ThermostatCallbacks;
import com.pelbelia.UI.setup.ZonesFragment;

/**
 * The launcher: sign-in, then the loading check, then the home screen, all in one activity. A
 * session that is already signed in (hub known, contractor or demo) starts at the loading check.
 */
public class SignInActivity extends BaseActivity implements SignInListener, ResultListener, ThermostatCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first start of push registration; token refreshes start it again.
        if (!HubSession.getInstance().hasGcmRegistrationId()) {
            startService(new Intent(this, EVGcmRegistrationIntentService.class));
        }
        // A re-created activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            HubSession session = HubSession.getInstance();
            if (session.hasSerial() || session.hasIpAddress() || session.isContractorMode() || HubSession.demoMode) {
                showLoading();
            } else {
                showFragment(new SignInFragment());
            }
        }
    }

    /**
     * Listeners are passed only with setters, so they are set again on every attach, including
     * after the activity is re-created.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SignInFragment) {
            ((SignInFragment) fragment).setListener(this);
        } else if (fragment instanceof LoadingFragment) {
            ((LoadingFragment) fragment).setListener(this);
        } else if (fragment instanceof RoomGridFragment) {
            ((RoomGridFragment) fragment).setListener(this);
        } else if (fragment instanceof ZonesFragment) {
            ((ZonesFragment) fragment).setNavigationListener(this);
        }
    }

    @Override
    protected boolean onFragmentBack(Fragment fragment) {
        if (fragment instanceof SignInFragment) {
            return ((SignInFragment) fragment).handleBack();
        } else if (fragment instanceof ZonesFragment) {
            return ((ZonesFragment) fragment).dismissTutorial();
        } else if (fragment instanceof RoomGridFragment) {
            // True when a changed vacant range is being saved; the fragment finishes when done.
            return ((RoomGridFragment) fragment).isAvailable();
        }
        return false;
    }

    private void showLoading() {
        showFragment(LoadingFragment.newInstance(false, null));
    }

    @Override
    public void onSignInComplete() {
        showLoading();
    }

    @Override
    public void onLocalSignInComplete() {
        showLoading();
    }

    @Override
    public void onContractorSignUpComplete() {
        showLoading();
    }

    /**
     * The content shown from now on has no up navigation.
     */
    @Override
    public void setBusy(boolean busy) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(!busy);
        getSupportActionBar().setHomeButtonEnabled(!busy);
    }

    /**
     * Loading here never starts the system or sets a mode, so there is nothing to forget.
     */
    @Override
    public void onReset() {
    }

    /**
     * The loading check passed: the home screen, as zones when the home has several.
     */
    @Override
    public void onConfirm() {
        setTitle(DrawerItem.ITEMS[1].title);
        showFragment(((Home) HomeStructureState.getInstance().getData()).getZones().size() > 1 ? new ZonesFragment() : new RoomGridFragment());
        // Opened from a notification: Messages opens on its alert, once.
        long alertId = getIntent().getLongExtra("alert_id", -1);
        if (alertId != -1) {
            getIntent().removeExtra("alert_id");
            startActivity(ScreenActivity.newIntent(this, ScreenActivity.ALERTS).putExtra("alert_id", alertId));
        }
    }

    /**
     * Called while the schedule tutorial covers the home screen; the toolbar has nothing to hide.
     */
    @Override
    public void setCoolVisible(boolean visible) {
    }

    /**
     * The home screen's sign-out button, shown in contractor mode: signs out and leaves contractor
     * mode until the contractor signs in again, then starts over at sign-in.
     */
    @Override
    public void retry() {
        trackEvent("Signed Out");
        goHome();
        HubSession.getInstance().logout();
        HubSession.getInstance().setBypassContractor(true);
        Intent intent = new Intent(this, SignInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
