/*
 * Shows the home's zones as tabbed pages under a home/away switch, with a tutorial overlay on
 * first visit. Zone data comes from HomeStructureState and away data from PreferencesSyncManager.
 * onCreateView reads both, builds the pager and tabs, runs the zones callback on the current home
 * and registers both callbacks as read listeners, which onDestroyView removes. currentPage carries
 * the selected page across pause, recreation and tutorial dismissal, and is applied only when it
 * differs from the pager's item and is below the page count. The helper listener classes work
 * through the package-visible fields.
 */
package com.pelbelia.UI.setup;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.android.volley.Response;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Thermostat2;
import com.ecoventsystems.pelbelia.R;

public class ZonesFragment extends CheckableFragment {
    ViewPager pager;
    Home home;
    /**
     * The list the pager shows. ZonesPagerAdapter reads its size and entries, and
     * ZonesUpdateCallback replaces it with the latest home's zones.
     */
    List zones;
    /**
     * May be null when the preference manager has no data yet, which onCreateView checks.
     */
    Thermostat2 awayState;
    SwitchCompat homeSwitch;
    ZonesPagerAdapter pagerAdapter;
    TabLayout tabs;
    /**
     * Set through setNavigationListener. It may be null, so onCreateView checks it before calling
     * setBusy.
     */
    ThermostatCallbacks navigationListener;
    int currentPage = 0; //page to restore when the pager is shown again
    /**
     * True while the tutorial layout is in use. The pager adapter passes it to each zone page it
     * creates.
     */
    boolean showTutorial = false;
    /**
     * Found only when the tutorial layout is inflated, and null before that. ZonesUpdateCallback
     * checks both margins before using them.
     */
    View tutorialMarginLeft;
    View tutorialMarginRight;

    private View tutorial;
    private View signOutButton;

    private Response.Listener zonesCallback = new ZonesUpdateCallback(this);
    /**
     * Package-visible because AwaySwitchCallback replays preference data through it in demo mode.
     */
    Response.Listener awayCallback = new AwayUpdateCallback(this);

    /**
     * @return Whether the tutorial was showing and has been dismissed.
     */
    public boolean dismissTutorial() {
        // Returns false when no tutorial is showing, so nothing changes on that path.
        if (showTutorial) {
            showTutorial = false;
            // The adapter rebuilds every page, so zone pages are made again with showTutorial now
            // false.
            pagerAdapter.notifyDataSetChanged();
            // Page is only restored when it differs and is below the page count, so a stale index
            // past the end is ignored.
            if (pager != null && currentPage != pager.getCurrentItem() && currentPage < pagerAdapter.getCount()) {
                pager.setCurrentItem(currentPage, false);
            }
            // tutorial is found only when the tutorial layout was inflated, which is also the only
            // time showTutorial starts true.
            tutorial.setVisibility(View.GONE);

            //conditionally show sign out button for contractor mode
            if (!HubSession.getInstance().hasUser() && HubSession.getInstance().isContractorMode()) {
                signOutButton.setVisibility(View.VISIBLE);
            }

            HubSession.getInstance().markZoneTutorialSeen();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The tutorial flag chooses the layout, so it is read before inflating.
        showTutorial = !HubSession.getInstance().hasSeenZoneTutorial();
        View view = inflater.inflate(showTutorial ? R.layout.fragment_zones_with_tutorial : R.layout.fragment_zones, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (TabLayout) view.findViewById(R.id.tabs);

        home = HomeStructureState.getInstance().getData();
        zones = home.getZones();
        awayState = PreferencesSyncManager.getInstance().getData();
        homeSwitch = (SwitchCompat) view.findViewById(R.id.home_switch);
        // The switch is set and shown only for local away state. Otherwise it is INVISIBLE, which
        // hides it but keeps its space in the layout.
        if (awayState != null && awayState.isLocal()) {
            homeSwitch.setVisibility(View.VISIBLE);
            // Checked means home, so the switch holds the inverse of away.
            homeSwitch.setChecked(!awayState.away);
        } else {
            homeSwitch.setVisibility(View.INVISIBLE);
        }
        // Attached after setChecked, so showing the initial state sends no away request.
        homeSwitch.setOnCheckedChangeListener(new AwaySwitchListener(this));

        View switchLabel = view.findViewById(R.id.home_switch_disabled);
        switchLabel.setOnClickListener(new HomeSwitchDisabledListener(this));

        switchLabel = view.findViewById(R.id.home_switch_enabled);
        switchLabel.setOnClickListener(new HomeSwitchEnabledListener(this));

        signOutButton = view.findViewById(R.id.home_sign_out);
        signOutButton.setOnClickListener(new SignOutListener(this));

        // The child fragment manager ties the zone pages to this fragment's lifecycle.
        pagerAdapter = new ZonesPagerAdapter(this, getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        Resources resources = getResources();
        // Unselected tabs use zone_tab_unselected and the selected tab uses white.
        tabs.setTabTextColors(resources.getColor(R.color.zone_tab_unselected), resources.getColor(R.color.white));
        tabs.setupWithViewPager(pager);
        // home was just set from this same data, so the callback sees no change in zone count. It
        // only sets tab and switch visibility.
        zonesCallback.onResponse(HomeStructureState.getInstance().getData());

        if (navigationListener != null) {
            navigationListener.setBusy(true);
        }

        if (showTutorial) {
            tutorial = view.findViewById(R.id.zone_tutorial);
            tutorial.setOnClickListener(new TutorialClickListener(this));

            tutorialMarginLeft = view.findViewById(R.id.zone_tutorial_pager_margin_1);
            tutorialMarginRight = view.findViewById(R.id.zone_tutorial_pager_margin_2);
            // With one zone or none, the pager's side margins are hidden.
            if (zones.size() <= 1) {
                tutorialMarginLeft.setVisibility(View.GONE);
                tutorialMarginRight.setVisibility(View.GONE);
            }
        } else if (!HubSession.getInstance().hasUser() && HubSession.getInstance().isContractorMode()) { //conditionally show sign out button
            signOutButton.setVisibility(View.VISIBLE);
        }

        // Registered at the end, once the views these callbacks touch have been found.
        HomeStructureState.getInstance().addReadListener(zonesCallback);
        PreferencesSyncManager.getInstance().addReadListener(awayCallback);
        // A saved page index replaces currentPage, and onResume applies it.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("id", currentPage);
        }
        return view;
    }

    public void setNavigationListener(ThermostatCallbacks navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under "id", the key onCreateView reads back.
        bundle.putInt("id", pager.getCurrentItem());
    }

    @Override
    public void onResume() {
        super.onResume();
        // getItemPosition returns POSITION_NONE, so this rebuilds every page. Then the remembered
        // page is restored; for example, currentPage 2 with only 2 zones fails the bound check and
        // the pager stays where it is.
        pagerAdapter.notifyDataSetChanged();
        if (pager != null && currentPage != pager.getCurrentItem() && currentPage < pagerAdapter.getCount()) {
            pager.setCurrentItem(currentPage, false);
        }
    }

    @Override
    public void onPause() {
        // Remembers the selected page so onResume and a later tutorial dismissal can restore it.
        currentPage = pager.getCurrentItem();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cleared so dismissTutorial, which tests pager for null, skips restoring a page once the
        // view is gone.
        pager = null;
        // Both listeners are removed so the singletons stop calling into this fragment's destroyed
        // views.
        HomeStructureState.getInstance().removeReadListener(zonesCallback);
        PreferencesSyncManager.getInstance().removeReadListener(awayCallback);
        super.onDestroyView();
    }
}
