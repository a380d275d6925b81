package com.pelbelia.UI.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.adapters.DrawerAdapter;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.AlertsState;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.DrawerItem;
import com.pelbelia.UI.model.SystemState;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.services.EVGcmRegistrationIntentService;
import com.pelbelia.UI.setup.LoadingFragment;
import com.pelbelia.UI.setup.ResultListener;
import com.pelbelia.UI.setup.RoomGridFragment;
import com.pelbelia.UI.setup.SignInFragment;
import com.pelbelia.UI.setup.SignInListener;
import com.pelbelia.UI.setup.ThermostatCallbacks;
import com.pelbelia.UI.setup.ZonesFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The launcher: sign-in, then the loading check, then the home screen, all in one activity. A
 * session that is already signed in (hub known, or demo) starts at the loading check.
 * The home screen has the drawer of model/DrawerItem.ITEMS, opened from the toolbar, and a Scenes
 * menu item.
 */
public class SignInActivity extends BaseActivity implements SignInListener, ResultListener, ThermostatCallbacks,
        AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
    /**
     * Null until the home screen is first shown.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The drawer's rows: DrawerItem.ITEMS, the contractor checklist only in contractor mode.
     */
    private final List<DrawerItem> drawerItems = new ArrayList<DrawerItem>();
    /**
     * One instance, so showDrawer adds the same object that onDestroy removes.
     */
    private final Response.Listener alertsListener = new AlertsBadgeListener(this);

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
            // Demo mode needs no hub and goes straight to the loading check.
            if (session.hasSerial() || session.hasIpAddress() || HubSession.demoMode) {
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
        // An open drawer is closed first, before any fragment sees back.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return true;
        } else if (fragment instanceof SignInFragment) {
            return ((SignInFragment) fragment).handleBack();
        } else if (fragment instanceof ZonesFragment) {
            // The result decides whether the activity finishes.
            return ((ZonesFragment) fragment).dismissTutorial();
        } else if (fragment instanceof RoomGridFragment) {
            // True when a changed vacant range is being saved; the fragment finishes when done.
            return ((RoomGridFragment) fragment).isAvailable();
        }
        return false;
    }

    /**
     * The end of first-run setup starts over here with "system_state": the check then starts the
     * system on the hub.
     */
    private void showLoading() {
        // A null mode: nothing to apply, only the check.
        showFragment(LoadingFragment.newInstance(getIntent().getBooleanExtra("system_state", false), null));
    }

    @Override
    public void onSignInComplete() {
        showLoading();
    }

    @Override
    public void onLocalSignInComplete() {
        showLoading();
    }

    /**
     * A contractor has no cloud account the hub knows, so the hub's password comes next.
     */
    @Override
    public void onContractorSignUpComplete() {
        ((SignInFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).restoreTo(2);
    }

    /**
     * The content shown from now on has no up navigation; the home screen has the drawer's toggle
     * there instead, and the drawer opens only on it.
     */
    @Override
    public void setBusy(boolean busy) {
        // busy also hides the drawer toggle, which lives in the up slot.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!busy);
        getSupportActionBar().setHomeButtonEnabled(!busy);
        boolean home = isHomeShown();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Away from the home screen the drawer stays closed even on a swipe.
        drawer.setDrawerLockMode(home ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (home) {
            showDrawer(drawer);
        }
        // The Scenes item depends on isHomeShown, so the menu is prepared again.
        invalidateOptionsMenu();
    }

    /**
     * Whether the home screen (room grid or zones) is the shown content.
     */
    private boolean isHomeShown() {
        // Empty container gives null, which counts as not home.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return fragment instanceof RoomGridFragment || fragment instanceof ZonesFragment;
    }

    /**
     * Back on the home screen: the hub's scenes may have been turned on meanwhile (Away Schedule).
     */
    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * Scenes is shown on the home screen while the hub's scenes are on.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Thermostat2 thermostat = PreferencesSyncManager.getInstance().getData();
        // thermostat is null before the first sync; Scenes stays hidden then.
        menu.findItem(R.id.action_scenes).setVisible(isHomeShown() && thermostat != null && thermostat.scenesEnabled);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Scenes opens the scene list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_scenes) {
            startActivity(new Intent(this, ScenesActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the drawer up once, then puts the toggle back on the toolbar and asks for the messages
     * its badge counts.
     */
    private void showDrawer(DrawerLayout drawer) {
        // Only once: otherwise each setBusy(false) would add another toggle, drawer listener and
        // read listener.
        if (drawerToggle == null) {
            drawerToggle = new ActionBarDrawerToggle(this, drawer, (Toolbar) findViewById(R.id.toolbar), R.string.drawer_open, R.string.drawer_close);
            drawer.addDrawerListener(drawerToggle);
            ListView list = (ListView) findViewById(R.id.drawer_list);
            list.setAdapter(new DrawerAdapter(drawerItems));
            list.setOnItemClickListener(this);
            AlertsState.getInstance().addReadListener(alertsListener);
        }
        // Each time, since setBusy has just changed the up settings the toggle draws over.
        drawerToggle.syncState();
        updateDrawer();
        // Fresh messages each time the home screen shows; the read listener then updates the
        // badge.
        AlertsState.getInstance().refreshWithDefaults();
    }

    /**
     * Messages counts the messages AlertsFragment lists; without any it cannot be opened.
     */
    final void updateDrawer() {
        // Set on the shared ITEMS entry, which the adapter rows show; -1 is the same filter
        // ScreenActivity passes to AlertsFragment.
        DrawerItem.ITEMS[4].badgeCount = AlertsState.filterAlerts(AlertsState.getInstance().getData(), -1).size();
        // Rebuilt each time, since contractor mode may change between calls.
        drawerItems.clear();
        for (DrawerItem item : DrawerItem.ITEMS) {
            // An identity test; index 0 is the checklist, shown only in contractor mode.
            if (item != DrawerItem.ITEMS[0] || HubSession.getInstance().isContractorMode()) {
                drawerItems.add(item);
            }
        }
        ((DrawerAdapter) ((ListView) findViewById(R.id.drawer_list)).getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Maps the row back to its ITEMS index, so the cases keep their meaning without the
        // checklist row. Index 1, the home, has no case: a tap only closes the drawer.
        switch (Arrays.asList(DrawerItem.ITEMS).indexOf(drawerItems.get(position))) {
            case 0:
                startActivity(ScreenActivity.newIntent(this, ScreenActivity.CHECKLIST));
                break;
            case 2:
                Thermostat2 thermostat = PreferencesSyncManager.getInstance().getData();
                // Mode to dialog index: cool 1, off 2, anything else 0 (heat), in
                // R.array.thermostat_mode order.
                int selection = "cool".equals(thermostat.mode) ? 1 : "off".equals(thermostat.mode) ? 2 : 0;
                new AlertDialog.Builder(this).setTitle(DrawerItem.ITEMS[2].title)
                        .setSingleChoiceItems(R.array.thermostat_mode, selection, this)
                        .show();
                break;
            case 3:
                startActivity(ScreenActivity.newIntent(this, ScreenActivity.AWAY_SCHEDULE));
                break;
            case 4:
                startActivity(ScreenActivity.newIntent(this, ScreenActivity.ALERTS));
                break;
            case 5:
                startActivity(ScreenActivity.newIntent(this, ScreenActivity.SETTINGS));
                break;
            case 6:
                openSupport();
                break;
            case 7:
                signOut();
                break;
        }
    }

    /**
     * Thermostat Mode's choice (heat, cool, off in R.array.thermostat_mode order): the loading
     * check applies it, then shows the home screen again.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The shown label, lowercased, is the mode sent; a label Cool would give cool.
        String mode = getResources().getStringArray(R.array.thermostat_mode)[which].toLowerCase(Locale.US);
        // false: the system is not started again, only the mode applied.
        showFragment(LoadingFragment.newInstance(false, mode));
    }

    /**
     * The system was started or the chosen mode applied: a re-created loading check must not do it
     * again.
     */
    @Override
    public void onReset() {
        // showLoading reads this extra, so later checks from this activity do not start the system
        // again.
        getIntent().removeExtra("system_state");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof LoadingFragment && fragment.getArguments() != null) {
            // A re-created LoadingFragment reads its arguments again.
            fragment.getArguments().remove("mode");
        }
    }

    /**
     * The loading check passed: the home screen, as zones when the home has several. On the first
     * run the tutorial comes on top of the hub registration form (a homeowner's only); a due install
     * survey opens; an app older than the cloud's minimum version gets the update screen.
     */
    @Override
    public void onConfirm() {
        // Demo mode never enters setup.
        if (PreferencesSyncManager.getInstance().getData().systemState == SystemState.SETUP && !HubSession.demoMode) {
            // First-run setup: the thermostats, then the rooms, then the check again.
            startActivity(new Intent(this, ThermostatSetupActivity.class));
            // The home screen is not shown; setup comes back here with "system_state".
            return;
        }
        setTitle(DrawerItem.ITEMS[1].title);
        // More than one zone gives the zones screen; one or none gives the room grid.
        showFragment(HomeStructureState.getInstance().getData().getZones().size() > 1 ? new ZonesFragment() : new RoomGridFragment());
        if (!HubSession.getInstance().hasSeenNewTutorial()) {
            if (HubSession.getInstance().hasUser()) {
                startActivity(ScreenActivity.newIntent(this, ScreenActivity.REGISTRATION));
            }
            startActivity(ScreenActivity.newIntent(this, ScreenActivity.TUTORIAL));
        }
        // Started after the tutorial, so a due survey comes on top of it.
        if (HubSession.getInstance().isSurveyDue()) {
            startActivity(ScreenActivity.newIntent(this, ScreenActivity.SURVEY));
        }
        // The answer arrives later, possibly after this activity is finishing; checkVersion tests
        // for that.
        HubSession.getInstance().fetchVersionInfo(new VersionCheckCallback(this));
        // Opened from a notification: Messages opens on its alert, once.
        long alertId = getIntent().getLongExtra("alert_id", -1);
        if (alertId != -1) {
            // Removed before starting, so a later onConfirm does not open the alert again.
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
     * The cloud's version answer (or its error, with the version last known).
     */
    final void checkVersion() {
        try {
            // For example, versionCode 40 against a minimum of 42 opens the update screen; equal
            // versions do not.
            if (!isFinishing() && getPackageManager().getPackageInfo(getPackageName(), 0).versionCode < HubSession.getInstance().getMinimumAndroidVersion()) {
                startActivity(ScreenActivity.newIntent(this, ScreenActivity.VERSION_UPDATE));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Stops AlertsState calling into this activity after it is destroyed.
        AlertsState.getInstance().removeReadListener(alertsListener);
        super.onDestroy();
    }

    /**
     * The drawer's Sign Out, and the home screen's sign-out button shown in contractor mode: signs
     * out and leaves contractor mode until the contractor signs in again, then starts over at
     * sign-in.
     */
    @Override
    public void signOut() {
        // Tracked and flushed before logout, while the session's properties still hold.
        trackEvent("Signed Out");
        flushAnalytics();
        HubSession.getInstance().logout();
        // Set after logout, so it outlasts the cleared session.
        HubSession.getInstance().setBypassContractor(true);
        Intent intent = new Intent(this, SignInActivity.class);
        // A new task with the old one cleared: back cannot return to signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
