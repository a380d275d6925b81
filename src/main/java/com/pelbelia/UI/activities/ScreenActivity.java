/*
 * Opens one of nine screens, chosen by the int "screen" extra. onCreate sets the title, and
 * newFragment picks the fragment. The activity also acts as host or listener for the tutorial,
 * survey and checklist fragments. Back, the menu and the up button are routed to whichever of
 * those fragments is shown. The checklist's Done swaps in the survey within this same activity,
 * and finishing the survey closes it.
 */
package com.pelbelia.UI.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.model.DrawerItem;
import com.pelbelia.UI.setup.AlertsFragment;
import com.pelbelia.UI.setup.AwayScheduleFragment;
import com.pelbelia.UI.setup.DeviceOverviewFragment;
import com.pelbelia.UI.setup.Reloadable;
import com.pelbelia.UI.setup.RegistrationFragment;
import com.pelbelia.UI.setup.SettingsFragment;
import com.pelbelia.UI.setup.SupportTicketFragment;
import com.pelbelia.UI.setup.SurveyCompletionListener;
import com.pelbelia.UI.setup.SurveyFragment;
import com.pelbelia.UI.setup.TutorialFragment;
import com.pelbelia.UI.setup.TutorialHost;
import com.pelbelia.UI.setup.VersionUpdateFragment;

/**
 * Shows the one screen its intent names ("screen", one of the constants below). It serves the
 * screens that finish their own activity and those opened from the drawer.
 */
public class ScreenActivity extends BaseActivity implements TutorialHost, SurveyCompletionListener, Reloadable {
    /**
     * These ints are the only values of the "screen" extra; SignInActivity and BaseActivity pass
     * them through newIntent and newSupportIntent.
     */
    public static final int SETTINGS = 0;
    public static final int SUPPORT = 1;
    public static final int TUTORIAL = 2;
    public static final int SURVEY = 3;
    public static final int REGISTRATION = 4;
    public static final int VERSION_UPDATE = 5;
    public static final int ALERTS = 6;
    public static final int AWAY_SCHEDULE = 7;
    public static final int CHECKLIST = 8;

    public static Intent newIntent(Context context, int screen) {
        return new Intent(context, ScreenActivity.class).putExtra("screen", screen);
    }

    /**
     * The support ticket names the screen it was asked from.
     */
    public static Intent newSupportIntent(Context context, String screenTitle, String externalId) {
        return newIntent(context, SUPPORT).putExtra("screen_title", screenTitle).putExtra("external_id", externalId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent with no "screen" extra gets the settings screen.
        int screen = getIntent().getIntExtra("screen", SETTINGS);
        // The ITEMS indices are the same ones SignInActivity.onItemClick maps to these screens:
        // drawer row 3 opens AWAY_SCHEDULE, which takes ITEMS[3].title. TUTORIAL and unknown
        // values set no title here.
        switch (screen) {
            case SETTINGS:
                setTitle(DrawerItem.ITEMS[5].title);
                break;
            case SUPPORT:
                setTitle(DrawerItem.ITEMS[6].title);
                break;
            case SURVEY:
                setTitle(R.string.title_survey);
                break;
            case REGISTRATION:
                setTitle(R.string.title_registration);
                break;
            case VERSION_UPDATE:
                setTitle(R.string.title_version_update);
                break;
            case ALERTS:
                setTitle(DrawerItem.ITEMS[4].title);
                break;
            case AWAY_SCHEDULE:
                setTitle(DrawerItem.ITEMS[3].title);
                break;
            case CHECKLIST:
                setTitle(DrawerItem.ITEMS[0].title);
                break;
        }
        // On re-creation the fragment manager restores the fragment, so a new one is made only on
        // a fresh start.
        if (savedInstanceState == null) {
            showFragment(newFragment(screen));
        }
    }

    /**
     * The tutorial sets its own title, page by page.
     */
    private Fragment newFragment(int screen) {
        switch (screen) {
            case SUPPORT:
                return SupportTicketFragment.newInstance(getIntent().getStringExtra("screen_title"), getIntent().getStringExtra("external_id"));
            case TUTORIAL:
                return new TutorialFragment();
            case SURVEY:
                return new SurveyFragment();
            case REGISTRATION:
                return new RegistrationFragment();
            case VERSION_UPDATE:
                return new VersionUpdateFragment();
            case ALERTS:
                // alert_id is -1 when Messages is opened from the drawer. It holds the alert's id
                // when SignInActivity forwards a notification.
                return AlertsFragment.newInstance(-1, getIntent().getLongExtra("alert_id", -1));
            case AWAY_SCHEDULE:
                return new AwayScheduleFragment();
            case CHECKLIST:
                return new DeviceOverviewFragment();
            // SETTINGS, and any value not listed above, opens settings.
            default:
                return new SettingsFragment();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Hosts and listeners are passed only through setters, so they are set again on every
        // attach, restored fragments included.
        if (fragment instanceof TutorialFragment) {
            ((TutorialFragment) fragment).setHost(this);
        } else if (fragment instanceof SurveyFragment) {
            ((SurveyFragment) fragment).setListener(this);
        } else if (fragment instanceof DeviceOverviewFragment) {
            ((DeviceOverviewFragment) fragment).setCallback(this);
        }
    }

    @Override
    protected boolean onFragmentBack(Fragment fragment) {
        if (fragment instanceof SettingsFragment) {
            return ((SettingsFragment) fragment).onBackPressed();
        } else if (fragment instanceof TutorialFragment) {
            return ((TutorialFragment) fragment).onBackPressed();
        } else if (fragment instanceof SurveyFragment) {
            // The survey's back step is its skip dialog, and the dialog's return value decides
            // whether the activity closes.
            return ((SurveyFragment) fragment).showSkipDialog();
        } else if (fragment instanceof AlertsFragment) {
            return ((AlertsFragment) fragment).onBackPressed();
        } else if (fragment instanceof AwayScheduleFragment && ((AwayScheduleFragment) fragment).isEditing()) {
            ((AwayScheduleFragment) fragment).cancelEdit();
            // Back is consumed only while the away schedule is being edited. Outside editing it
            // falls through to false and the activity closes.
            return true;
        }
        return false;
    }

    /**
     * Only the away schedule has a menu: add on its list, save while editing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every other screen gets an empty menu; returning true still lets the menu be prepared.
        if (getIntent().getIntExtra("screen", SETTINGS) == AWAY_SCHEDULE) {
            getMenuInflater().inflate(R.menu.menu_away_schedule, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (getIntent().getIntExtra("screen", SETTINGS) == AWAY_SCHEDULE) {
            // Before the fragment has a view both items stay hidden.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The instanceof test also covers a null fragment before the first commit. editing is
            // false whenever shown is false, so save stays hidden too.
            boolean shown = fragment instanceof AwayScheduleFragment && fragment.getView() != null;
            boolean editing = shown && ((AwayScheduleFragment) fragment).isEditing();
            menu.findItem(R.id.action_add).setVisible(shown && !editing);
            menu.findItem(R.id.action_save).setVisible(editing);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Items are handled only while the away schedule is shown. Up and anything else go on to
        // BaseActivity.
        if (fragment instanceof AwayScheduleFragment) {
            switch (item.getItemId()) {
                case R.id.action_add:
                    ((AwayScheduleFragment) fragment).reset();
                    return true;
                case R.id.action_save:
                    ((AwayScheduleFragment) fragment).saveIfEditing();
                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setBackVisible(boolean flag) {
        // The tutorial turns the up arrow on and off; up then runs onBackPressed, which reaches
        // TutorialFragment.onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(flag);
    }

    /**
     * The checklist's Done: the contractor's survey ends the install.
     */
    @Override
    public void retry() {
        // The checklist title is replaced here, since the survey is shown in this same activity.
        // onAttachFragment then registers this activity as the survey's listener.
        setTitle(R.string.title_survey);
        showFragment(new SurveyFragment());
    }

    /**
     * Only called in contractor mode; the homeowner's survey finishes the activity itself.
     */
    @Override
    public void onSurveyComplete() {
        // Closing returns to the activity below, which opened the checklist.
        finish();
    }
}
