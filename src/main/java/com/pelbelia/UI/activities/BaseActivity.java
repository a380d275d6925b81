package com.pelbelia.UI.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.MenuItem;

import com.ecoventsystems.pelbelia.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pelbelia.UI.core.HubSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens: a toolbar set as the support action bar above one fragment
 * container. Fragments report analytics events through it, and back or up goes to the shown
 * fragment first.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * One instance for the activity's life; every track and flush goes through it.
     */
    private MixpanelAPI mixpanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made first, since fragments restored by super.onCreate may already track.
        this.mixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
        super.onCreate(savedInstanceState);
        // The layout must hold toolbar, drawer_layout, drawer_list and fragment_container; every
        // subclass looks these ids up.
        setContentView(R.layout.activity_main);
        // Set before any fragment view is created: fragments change the up button and the title.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Only the home screen opens the drawer (SignInActivity).
        ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Replaces the fragment in the container. State loss is allowed because it is also called
     * from network callbacks, which may arrive after the state was saved.
     */
    protected void showFragment(Fragment fragment) {
        // replace with no back stack entry, so back never pops a fragment: it goes to
        // onFragmentBack, then the default, which finishes.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    /**
     * The fragment's own back step; false lets the activity do its default.
     */
    protected boolean onFragmentBack(Fragment fragment) {
        // Subclasses return true only when the shown fragment took the back press itself.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The container may still be empty; subclasses then get null, which no instanceof test
        // matches, so the default back runs.
        if (!onFragmentBack(getSupportFragmentManager().findFragmentById(R.id.fragment_container))) {
            super.onBackPressed();
        }
    }

    /**
     * Up does what back does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the support screen; the ticket names this screen and carries the analytics id.
     */
    public void openSupport() {
        startActivity(ScreenActivity.newSupportIntent(this, getTitle().toString(), this.mixpanel.getDistinctId()));
    }

    /**
     * Sends the queued analytics events; it must not navigate, since setup flows go on after it.
     */
    public void flushAnalytics() {
        this.mixpanel.flush();
    }

    /**
     * Tracks an analytics event with the session's properties: the title (the activity title when
     * null) is the screen, and the pair, when given, one more property. error is not used.
     */
    public void trackEvent(String event, String title, boolean error, Pair data) {
        // The puts below go to this new object, not to the session's properties.
        JSONObject properties = new JSONObject(HubSession.getInstance().buildAnalyticsProps());
        try {
            // getTitle may be null; String.valueOf then gives the text "null".
            properties.put("Screen", title != null ? title : String.valueOf(getTitle()));
            if (data != null) {
                // The pair's first, as text, is the key; second is put as it is.
                properties.put(String.valueOf(data.first), data.second);
            }
        } catch (JSONException e) {
        }
        // A failed put still tracks the event, with the properties put so far.
        this.mixpanel.track(event, properties);
    }

    /**
     * Without the Screen property or any extra one.
     */
    public void trackEvent(String event) {
        this.mixpanel.track(event, new JSONObject(HubSession.getInstance().buildAnalyticsProps()));
    }
}
