/*
 * Runs the loading screen, which works out step by step what must be fetched or started before
 * setup can go on, while an animated grid is shown. decideContent picks the first step whose
 * condition holds. The request or subscription it starts reports back through small listener
 * classes, which call decideContent, subscribeMode or showSetupState again. The chain ends in
 * showSetupState or showFailure. systemState, mode and wasOn come from the arguments of
 * newInstance. decideContent, showSetupState and showFailure check loadingGrid, so results that
 * arrive after onDestroyView are ignored.
 */
package com.pelbelia.UI.setup;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.pelbelia.UI.ModeLabels;
import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.TokenRequest;
import com.pelbelia.UI.api.request.StartPelbeliaRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.ConnectionSettings;
import com.pelbelia.UI.model.SystemState;
import com.ecoventsystems.pelbelia.R;

public class LoadingFragment extends CheckableFragment {
    /**
     * The listener pairs are kept as fields so the same instances can be removed from
     * HomeStructureState and PreferencesSyncManager once one of them fires.
     */
    Response.Listener homeListener = new SystemStateListener(this);
    Response.ErrorListener homeErrorListener = new HubErrorListener(this);
    Response.Listener modeLoadedListener = new ModeLoadedListener(this);
    Response.ErrorListener modeErrorListener = new ModeErrorListener(this);
    private RecyclerView loadingGrid;
    Handler handler;
    private Button retryButton;
    private View welcomeView;
    ResultListener listener;
    private TextView contentsText;
    ConnectionSettings hubInfo;
    /**
     * Set from the withWelcome argument; while it is true, decideContent starts the system with
     * StartPelbeliaRequest, and HubSetupCallback clears it.
     */
    boolean systemState;
    String mode;
    /**
     * Changed before each rebind of the grid: true while loading, false once a result text is
     * shown.
     */
    boolean loadingContents = true;
    boolean pendingSetup = false;
    /**
     * Set by SmartHubErrorCallback after a sign-in error that is not 401 or 403, so decideContent
     * does not try loadSettings again.
     */
    boolean signInFailed = false;
    /**
     * Starts equal to systemState and forces one pass through subscribeMode; ModeLoadedListener
     * clears it.
     */
    boolean wasOn = false;

    /**
     * Resets the screen to its loading state and is also run by the retry button; demo mode makes
     * no requests and calls showSetupState after three seconds.
     */
    final void refresh() {
        this.retryButton.setVisibility(View.GONE);
        this.contentsText.setText(HubSession.getInstance().isContractorMode() ? R.string.loading_contents_contractor : R.string.loading_contents_homeowner);
        this.loadingContents = true;
        this.loadingGrid.getAdapter().notifyDataSetChanged();
        if (HubSession.demoMode) {
            this.handler.postDelayed(new DelayedSetupRunnable(this), 3000);
        } else {
            decideContent();
        }
    }

    /**
     * Steps are tried in order and the first whose condition holds wins: account refresh, direct
     * hub sign-in, system start, mode setup, home structure, preferences, and finally the setup
     * check.
     */
    final void decideContent() {
        if (this.loadingGrid != null) {
            if (HubSession.getInstance().needsRefresh()) {
                new AccountCallback(this).execute(new String[]{HubSession.getInstance().getSerialNumber()});
            } else if (!this.signInFailed && !HubSession.getInstance().hasStoredToken() && HubSession.getInstance().isSsidStored()) {
                loadSettings();
            } else if (this.systemState) {
                retrySystemState();
            } else if (!TextUtils.isEmpty(this.mode)) {
                loadMode();
            } else if (!HomeStructureState.getInstance().getData().isHome() || !HomeStructureState.getInstance().isReady() || (HomeStructureState.getInstance().getData().timeZone == null && !HubSession.getInstance().isTokenValid())) {
                subscribeHub();
            } else if (this.wasOn || !PreferencesSyncManager.getInstance().getData().isLocal() || !PreferencesSyncManager.getInstance().isReady() || (PreferencesSyncManager.getInstance().getData().systemState == SystemState.SETUP && !HubSession.getInstance().isTokenValid())) {
                subscribeMode();
            } else {
                showSetupState();
            }
        }
    }

    private void retrySystemState() {
        // Outside demo mode, the start request is sent only while systemState is still set;
        // HubSetupCallback handles success and RetryOnErrorCallback handles failure.
        if (!HubSession.demoMode && this.systemState) {
            NetworkManager.getInstance().enqueue(RequestFactory.createRequest(new StartPelbeliaRequest(), new HubSetupCallback(this), new RetryOnErrorCallback(this)));
        } else if (HubSession.demoMode) {
            this.systemState = false;
            this.mode = null;
            if (this.listener != null) {
                this.listener.onReset();
            }
            decideContent();
        }
    }

    /**
     * Demo mode clears mode instead of applying it, so decideContent does not return here;
     * otherwise the mode is logged as an event and applied through PreferencesSyncManager with its
     * own callbacks.
     */
    final void loadMode() {
        if (HubSession.demoMode) {
            this.mode = null;
            if (this.listener != null) {
                this.listener.onReset();
            }
            decideContent();
            return;
        }
        trackEvent(ModeLabels.getModeLabel(this.mode), "Mode Setup");
        PreferencesSyncManager.getInstance().setModeWithCallbacks(this.mode, true, new ResetCallback(this), new ShowErrorCallback(this));
    }

    /**
     * The listeners are added before the refresh so its result is not missed; SystemStateListener
     * or HubErrorListener removes them.
     */
    private void subscribeHub() {
        HomeStructureState.getInstance().addReadListener(this.homeListener);
        HomeStructureState.getInstance().addErrorListener(this.homeErrorListener);
        HomeStructureState.getInstance().refreshWithDefaults();
    }

    /**
     * withWelcome is stored under system_state, and onCreateView turns it into both systemState
     * and wasOn.
     */
    public static LoadingFragment newInstance(boolean withWelcome, String mode) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putString("mode", mode);
        args.putBoolean("system_state", withWelcome);
        fragment.setArguments(args);
        return fragment;
    }

    final void subscribeMode() {
        PreferencesSyncManager.getInstance().addReadListener(this.modeLoadedListener);
        PreferencesSyncManager.getInstance().addErrorListener(this.modeErrorListener);
        PreferencesSyncManager.getInstance().refreshWithDefaults();
    }

    /**
     * Setup counts as done when the preferences are past SETUP and the home has a time zone, or in
     * demo mode, or with a valid token; then pendingSetup is set and ConfirmRunnable runs after
     * one second. Otherwise the setup-needed text and the retry button are shown.
     */
    final void showSetupState() {
        if (this.loadingGrid != null) {
            if ((PreferencesSyncManager.getInstance().getData().systemState != SystemState.SETUP && HomeStructureState.getInstance().getData().timeZone != null) || HubSession.demoMode || HubSession.getInstance().isTokenValid()) {
                this.pendingSetup = true;
                this.handler.postDelayed(new ConfirmRunnable(this), 1000);
            } else {
                this.loadingContents = false;
                this.contentsText.setText(HubSession.getInstance().isContractorMode() ? R.string.loading_setup_contents_contractor : R.string.loading_setup_contents_homeowner);
                this.retryButton.setVisibility(View.VISIBLE);
                if (!this.systemState) {
                    this.welcomeView.setVisibility(View.GONE);
                }
            }
            this.loadingGrid.getAdapter().notifyDataSetChanged();
        }
    }

    final void showFailure() {
        if (this.loadingGrid != null) {
            this.loadingContents = false;
            this.loadingGrid.getAdapter().notifyDataSetChanged();
            // The failure text tells a hub that was known (serial number or SSID stored) apart
            // from one never found.
            if (HubSession.getInstance().hasSerialNumber() || HubSession.getInstance().isSsidStored()) {
                this.contentsText.setText(HubSession.getInstance().isContractorMode() ? R.string.loading_contents_failure_contractor : R.string.loading_contents_failure_homeowner);
            } else {
                this.contentsText.setText(HubSession.getInstance().isContractorMode() ? R.string.hub_not_found_contents_contractor : R.string.hub_not_found_contents_homeowner);
            }
            this.retryButton.setVisibility(View.VISIBLE);
            if (!this.systemState) {
                this.welcomeView.setVisibility(View.GONE);
            }
        }
    }

    final void loadSettings() {
        // Requests a token straight from the hub at hubInfo's IP address; TokenCallback or
        // SmartHubErrorCallback continues the flow.
        NetworkManager.getInstance().enqueue(new TokenRequest(HubSession.buildApiUrl(this.hubInfo.ipAddress), HubSession.getInstance().getHubIdentifier(), true, new TokenCallback(this), new SmartHubErrorCallback(this)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_loading, group, false);
        Bundle args = getArguments();
        if (args != null) {
            this.systemState = args.getBoolean("system_state");
            this.wasOn = this.systemState;
            this.mode = args.getString("mode");
        }
        this.loadingGrid = (RecyclerView) fragmentView.findViewById(R.id.loading_grid);
        this.loadingGrid.setHasFixedSize(true);
        this.loadingGrid.setLayoutManager(new LoadingGridLayoutManager(this, getActivity(), 3));
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // Enough rows of 140dp cells to fill the screen height
        int rows = Math.round(((float) dm.heightPixels) / dm.density / 140.0f);

        // For example, a screen 1920 pixels high at density 3 is 640dp, and 640 / 140 rounds to 5
        // rows; one spare row makes 6 rows, or 18 cells in 3 columns. At least one row is counted
        // on any screen.
        ButtonStateAdapter adapter = new ButtonStateAdapter(this, (Math.max(1, rows) + 1) * 3);
        adapter.setHasStableIds(true);
        this.loadingGrid.setAdapter(adapter);
        this.contentsText = (TextView) fragmentView.findViewById(R.id.loading_contents);
        this.retryButton = (Button) fragmentView.findViewById(R.id.loading_button);
        this.welcomeView = fragmentView.findViewById(R.id.loading_welcome);
        this.retryButton.setOnClickListener(new RetryClickListener2(this));
        this.welcomeView.setVisibility(this.systemState ? View.VISIBLE : View.GONE);
        this.handler = new Handler();
        // The host is marked busy before loading starts.
        if (this.listener != null) {
            this.listener.setBusy(true);
        }
        refresh();
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After super, the grid is scrolled so it starts 70dp above its first row, which is half
        // the 140dp cell height used in onCreateView.
        super.onViewCreated(view, savedInstanceState);
        ((GridLayoutManager) this.loadingGrid.getLayoutManager()).scrollToPositionWithOffset(0, (int) (((float) -70) * getActivity().getResources().getDisplayMetrics().density));
    }

    public void setListener(ResultListener resultListener) {
        this.listener = resultListener;
    }

    /**
     * This screen reports itself as neither available nor ready in every case.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // With the grid cleared, decideContent, showSetupState and showFailure ignore results that
        // arrive later.
        this.loadingGrid = null;
        super.onDestroyView();
    }
}
