/*
 * Runs a multi-step wizard that links thermostats from an external account to the home, or
 * replaces the thermostat of one existing zone. An int state drives setState: 0 starting text, 1
 * discovery with a ticking progress bar, 2 choose locations, 3 create or update zones and
 * thermostats, 4 finish the activity, -1 error with Retry and sign-out. The flipper swaps between
 * the setup panel and a sign-in WebView whose redirect NestWebViewClient handles. Network results
 * come back through small callback classes that write this fragment's package-private fields and
 * call advance, setState, onAddComplete and onAddError.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.pelbelia.UI.api.CreateZoneRequest;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.NestDiscoverRequest;
import com.pelbelia.UI.api.NestTokenRequest;
import com.pelbelia.UI.api.UpdateThermostatRequest;
import com.pelbelia.UI.api.UpdateZoneRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.format.SpanUtils;
import com.pelbelia.UI.format.ToggleListener;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.ControlLevel;
import com.pelbelia.UI.model.Location;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.ThermostatInfo;
import com.pelbelia.UI.views.TitleMessageDialog;
import com.ecoventsystems.pelbelia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ThermostatNestSetupFragment extends ConnectionAwareFragment {
    /**
     * Substring that marks the sign-in redirect; NestWebViewClient also checks the same literal.
     */
    String authorizedPath = "nest-login/authorized";
    /**
     * Page loaded into the WebView by showSignIn.
     */
    String signInUrl = "https://cloud.smartair.example/nest-login";
    /**
     * Child 0 is the setup panel, child 1 the sign-in WebView; getTitle, onBackPressed and
     * ProgressTickRunnable branch on which one is shown.
     */
    ViewFlipper flipper;
    TextView messageView;
    ListView zoneList;
    WebView webView;
    private Button actionButton;
    private TextView signOutButton;
    private TextView secondaryView;
    ProgressBar progressBar;
    /**
     * Milliseconds between progress ticks. Over 100 ticks, 650 ms gives about 65 s, while
     * DiscoveryErrorCallback's 10 ms clears, for example, 60 remaining ticks in 0.6 s.
     */
    long pollDelay = 650;
    /**
     * Current wizard step, from -1 to 4; only setState writes it, and case 3 can restore the
     * previous value.
     */
    private int state;
    /**
     * Locations offered in the list, in adapter order; the checked positions in case 3 index into
     * it.
     */
    List zones;
    /**
     * Shown by ProgressTickRunnable when discovery ends with no zones; cleared at each discovery
     * start.
     */
    String errorMessage = null;
    /**
     * Created in onCreateView on the UI thread, so posted ticks and the delayed discovery run
     * there.
     */
    Handler handler;
    String token;
    private ImageView diagramView;
    /**
     * One instance reused for every tick, so each discovery chain re-posts this same runnable.
     */
    Runnable progressRunnable = new ProgressTickRunnable(this);
    /**
     * Set to the number of checked locations in case 3 and decremented by onAddComplete; the
     * completion screen appears only when it reaches exactly zero.
     */
    int pendingCount = 0;
    /**
     * Zone whose thermostat is being replaced; non-null switches the list to single choice and
     * case 3 to update requests instead of zone creation.
     */
    Thermostat existingThermostat;
    /**
     * Told true when the sign-in page shows and false when it closes; must be set through
     * setListener before sign-in.
     */
    ToggleListener listener;


    final boolean isReplacing() {
        return existingThermostat != null;
    }

    /**
     * Passing -1 gives a plain add, since onCreateView treats that id as no zone to replace.
     */
    public static ThermostatNestSetupFragment newInstance(long zoneId) {
        ThermostatNestSetupFragment fragment = new ThermostatNestSetupFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("zone_id", zoneId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends the thermostat update for thermostatId. On success ThermostatAddCallback fills the
     * thermostat's info and calls onAddComplete; failures go to the given listener.
     */
    void addThermostat(long thermostatId, Thermostat thermostat, Response.ErrorListener listener) {
        NetworkManager.getInstance().enqueue(
                new UpdateThermostatRequest(
                    HubSession.getInstance().getApiUrl(),
                    thermostatId,
                    thermostat,
                    new ThermostatAddCallback(this, thermostat),
                    listener
                ));
    }

    /**
     * From the error state, Next means retry, so it jumps back to discovery (1) rather than to
     * state 0. Every other step moves up by one; for example, 2 goes to 3 to add the chosen
     * locations.
     */
    final void advance() {
        if (state == -1) {
            setState(1);
        } else {
            setState(state + 1);
        }
    }

    /**
     * Sends the stored token to the API URL from HubSession. On success it waits one second and
     * rediscovers (AuthorizedCallback); on failure it stores a message for the progress bar
     * (DiscoveryErrorCallback).
     */
    final void registerToken() {
        NetworkManager networkManager = NetworkManager.getInstance();
        HubSession hubSession = HubSession.getInstance();
        networkManager.enqueue(new NestTokenRequest(
                hubSession.getApiUrl(),
                token,
                new AuthorizedCallback(this),
                new DiscoveryErrorCallback(this)
        ));
    }

    /**
     * Resets the bar and the stored error, starts the tick chain at once and requests the
     * thermostat list. The request's callbacks run alongside the ticks, and ProgressTickRunnable
     * reads zones when the bar reaches 100.
     */
    final void discoverThermostats() {
        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // Restores the normal pace in case an earlier error shortened it to 10 ms.
        pollDelay = 650;
        errorMessage = null;

        progressRunnable.run();
        NetworkManager.getInstance().enqueue(new NestDiscoverRequest(HubSession.getInstance().getApiUrl(),
                new ThermostatListCallback(this), new ThermostatListErrorCallback(this)));
    }

    /**
     * Returns true when back was consumed here. While the sign-in page is shown and has history,
     * back navigates inside the WebView instead.
     */
    public boolean onBackPressed() {
        boolean handled = false;
        if ((flipper.getDisplayedChild() != 1 || !webView.canGoBack())) {
            trackEvent("Tapped Back", getTitle());
            // States -1 and 2 ask for confirmation before leaving. 0, 1 and 3 return false so the
            // caller handles back itself. Any other value, such as 4, steps one state down.
            switch (state) {
                case -1:
                case 2:
                    new TitleMessageDialog(
                            getActivity())
                            .setTitle(R.string.error_thermostat_nest_back_title_3)
                            .setMessage(HubSession.getInstance().isContractorMode() ? R.string.error_thermostat_nest_back_contents_3_contractor : R.string.error_thermostat_nest_back_contents_3_homeowner)
                            .setPositiveButton(R.string.setup_cancel_positive, null)
                            .setNegativeButton(R.string.setup_cancel_negative, new CancelSetupListener(this))
                            .show();
                    handled = true;
                    break;
                case 0:
                case 1:
                case 3:
                    handled = false;
                    break;
                default:
                    setState(this.state - 1);
                    handled = true;
                    break;
            }
        } else {
            webView.goBack();
            handled = true;
        }
        return handled;
    }

    /**
     * Screen name passed with tracking events; gets a suffix while the sign-in page is shown.
     */
    final String getTitle() {
        String title = getString(R.string.setup_title_thermostat_nest);
        if (this.flipper.getDisplayedChild() == 1) {
            return String.format(Locale.US, "%s (Nest Website)", title);
        }
        return title;
    }

    /**
     * Updates the panel for newState. Some branches chain into further work: state 1 calls
     * discoverThermostats or, in demo mode, moves straight to 2, and state 3 dispatches the add
     * requests.
     */
    void setState(int newState) {
        // Kept so case 3 can undo the move when nothing is selected.
        int previousState = state;
        state = newState;
        switch (state) {
            case -1:
                messageView.setText(R.string.setup_thermostat_nest_error_empty_contents);
                secondaryView.setVisibility(View.GONE);
                zoneList.setVisibility(View.INVISIBLE);
                actionButton.setText(R.string.button_retry);
                actionButton.setEnabled(true);
                signOutButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            // Next stays disabled during discovery; state 2 or the error state enables it again.
            case 1:
                messageView.setText(R.string.setup_thermostat_nest_contents_2);
                secondaryView.setVisibility(View.VISIBLE);
                signOutButton.setVisibility(View.GONE);
                zoneList.setVisibility(View.INVISIBLE);
                actionButton.setText(R.string.button_next);
                actionButton.setEnabled(false);
                if (HubSession.demoMode) {
                    zones = new ArrayList();
                    zones.add(new Location("Upstairs"));
                    zones.add(new Location("Downstairs"));
                    zones.add(new Location("Office"));
                    if (zones.isEmpty()) {
                        setState(-1);
                    } else {
                        zoneList.setAdapter(new ArrayAdapter(getActivity(), isReplacing() ? R.layout.simple_list_item_single_choice : R.layout.simple_list_item_multiple_choice, zones));
                        zoneList.setVisibility(View.VISIBLE);
                        setState(2);
                    }
                } else {
                    discoverThermostats();
                }
                break;
            case 2:
                int contentsRes;
                if (HubSession.getInstance().isContractorMode()) {
                    contentsRes = R.string.setup_thermostat_nest_contents_3_contractor;
                } else {
                    contentsRes = R.string.setup_thermostat_nest_contents_3_homeowner;
                }
                messageView.setText(contentsRes);
                secondaryView.setVisibility(View.GONE);
                signOutButton.setVisibility(View.GONE);
                actionButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                break;
            case 3:
                // An empty selection restores the old state without touching the views; for
                // example, 2 stays 2 and the list stays visible.
                if (zoneList.getCheckedItemCount() == 0) {
                    Toast.makeText(getActivity(), R.string.error_thermostat_nest_unselected, Toast.LENGTH_SHORT).show();
                    state = previousState;
                    break;
                }

                messageView.setText(R.string.setup_thermostat_nest_contents_4);
                secondaryView.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
                progressBar.setVisibility(View.VISIBLE);
                actionButton.setEnabled(false);
                zoneList.setVisibility(View.INVISIBLE);
                signOutButton.setVisibility(View.GONE);

                // One pending request per checked row; in replace mode, single choice makes this
                // 1.
                pendingCount = zoneList.getCheckedItemCount();

                SparseBooleanArray checkedItemPositions = zoneList.getCheckedItemPositions();
                // Looping only over zones indices skips the sign-out footer, which sits at
                // position zones.size(), after the items.
                for (int i = 0; i < zones.size(); i++) {
                  if (checkedItemPositions.get(i)) {
                      // Demo mode adds local zones with thermostat info directly and sends no
                      // requests.
                      if (HubSession.demoMode) {
                          Thermostat thermostat = new Thermostat(((Location) zones.get(i)).toString());
                          HomeStructureState.getInstance().getData().addZone(thermostat);
                          thermostat.thermostatInfo = new ThermostatInfo((Location) zones.get(i), thermostat.id, "Nest");
                      } else {
                          Location location = (Location) zones.get(i);
                          AddThermostatErrorCallback errorHandler = new AddThermostatErrorCallback(this);

                          // Marks the shared state as fetching once per selected zone.
                          // ThermostatAddCallback ends it with finishFetch, and
                          // AddThermostatErrorCallback with onFetchError.
                          HomeStructureState.getInstance().markFetching();

                          // When the existing thermostat has info and the chosen name is non-empty
                          // and different, the zone is renamed first and ZoneRenamedCallback
                          // carries on. Otherwise addThermostat updates existingThermostat with
                          // the location's thermostatId right away.
                          if (isReplacing()) {
                              if (existingThermostat.thermostatInfo != null) {
                                  String newName = location.toString();
                                  if (TextUtils.isEmpty(newName) || newName.equals(this.existingThermostat.toString())) {
                                      addThermostat(location.thermostatId, existingThermostat, errorHandler);
                                  } else {
                                      NetworkManager.getInstance().enqueue(
                                              new UpdateZoneRequest(HubSession.getInstance().getApiUrl(),
                                                      existingThermostat,
                                                      newName,
                                                      new ZoneRenamedCallback(this, location, errorHandler),
                                                      errorHandler
                                              ));
                                  }
                              } else {
                                  addThermostat(location.thermostatId, existingThermostat, errorHandler);
                              }
                          } else {
                              // Each new zone is created under the location's name;
                              // ZoneCreatedCallback gets the same location and error handler.
                              NetworkManager.getInstance().enqueue(
                                    new CreateZoneRequest(
                                            HubSession.getInstance().getApiUrl(),
                                            location.toString(),
                                            new ZoneCreatedCallback(this, location, errorHandler),
                                            errorHandler
                                    )
                              );
                          }
                      }
                  }
                }

                // With no callbacks in demo mode, the completion screen that onAddComplete would
                // show is set up here at once.
                if (HubSession.demoMode) {
                    messageView.setText(SpanUtils.bold(getString(R.string.setup_thermostat_nest_contents_5), getString(R.string.setup_thermostat_nest_contents_5_highlight)));
                    secondaryView.setVisibility(View.GONE);
                    diagramView.setVisibility(View.VISIBLE);
                    zoneList.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    actionButton.setEnabled(true);
                    getActivity().setResult(Activity.RESULT_OK);
                }
                break;
            // Next on the completion screen leads here and closes the hosting activity, if the
            // fragment is still attached.
            case 4:
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                    break;
                }
                break;
            // Covers state 0, the starting screen, and any value without its own case.
            default:
                messageView.setText(HubSession.getInstance().isContractorMode() ? R.string.setup_thermostat_nest_contents_contractor : R.string.setup_thermostat_nest_contents_homeowner);
                secondaryView.setVisibility(View.GONE);
                zoneList.setVisibility(View.INVISIBLE);
                signOutButton.setVisibility(View.GONE);
                actionButton.setText(R.string.button_next);
                actionButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Setting -1 makes later completions never reach zero and later errors skip this block, so
     * only the first failure is reported. The error state shows it, with Retry and sign-out.
     */
    void onAddError(String errorMessage) {
        if (this.pendingCount > 0) {
            this.pendingCount = -1;
            dismissProgress();
            setState(-1);
            messageView.setText(errorMessage);
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            trackEvent("Error Adding Nest Thermostats", getTitle(), false, new ErrorPair(errorMessage));
        }
    }

    /**
     * Called once per successful add. For example, with three checked rows pendingCount goes 3, 2,
     * 1, 0, and only the last call shows the completion screen and enables Next, which then leads
     * to state 4. setResult runs on every call.
     */
    final void onAddComplete() {
        this.pendingCount--;
        if (this.pendingCount == 0) {
            // Once a Nest thermostat is added the control level is forced to vents-only, unless already
            // set.
            if (!PreferencesSyncManager.getInstance().getData().isVentsOnly()) {
                PreferencesSyncManager.getInstance().setControlLevel(ControlLevel.VENTS_ONLY, null, null);
            }
            dismissProgress();
            this.messageView.setText(SpanUtils.bold(getString(R.string.setup_thermostat_nest_contents_5), getString(R.string.setup_thermostat_nest_contents_5_highlight)));
            this.secondaryView.setVisibility(View.GONE);
            this.diagramView.setVisibility(View.VISIBLE);
            this.zoneList.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.GONE);
            this.actionButton.setEnabled(true);
            // The event name tells a replacement of an existing zone apart from a new add.
            trackEvent(this.existingThermostat == null ? "Added Nest Thermostats" : "Replaced Existing Thermostat with Nest", getTitle());
        }
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thermostat_nest_setup, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // -1, also the default when the key is absent, means a plain add.
            long zoneId = arguments.getLong("zone_id", -1L);
            if (zoneId != -1) {
                // A null result leaves the fragment in add mode; this value fixes isReplacing for
                // the rest of the fragment's life.
                this.existingThermostat = HomeStructureState.getInstance().getData().getZone(zoneId);
            }
        }
        messageView = (TextView) view.findViewById(R.id.setup_thermostat_nest_contents);
        secondaryView = (TextView) view.findViewById(R.id.setup_thermostat_nest_contents_secondary);
        diagramView = (ImageView) view.findViewById(R.id.setup_thermostat_nest_diagram_image);
        actionButton = (Button) view.findViewById(R.id.setup_thermostat_nest_button);
        actionButton.setOnClickListener(new ContinueClickListener(this));
        progressBar = (ProgressBar) view.findViewById(R.id.setup_thermostat_nest_progress);
        // Tints the bar's drawable with the primary color when the bar has one.
        if (this.progressBar.getProgressDrawable() != null) {
            this.progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
        }
        this.signOutButton = (TextView) view.findViewById(R.id.setup_thermostat_nest_sign_out_button);
        zoneList = (ListView) view.findViewById(R.id.setup_thermostat_nest_list);
        flipper = (ViewFlipper) view.findViewById(R.id.setup_thermostat_nest_flipper);
        webView = (WebView) view.findViewById(R.id.setup_thermostat_nest_webview);
        SignOutClickListener signOutListener = new SignOutClickListener(this);
        this.signOutButton.setOnClickListener(signOutListener);
        // The footer row in the list triggers the same sign-out handling as the button.
        View footerView = inflater.inflate(R.layout.cell_thermostat_nest_setup_footer, this.zoneList, false);
        footerView.setOnClickListener(signOutListener);
        this.zoneList.addFooterView(footerView);
        // Replacing allows exactly one location; a plain add lets several be picked at once.
        this.zoneList.setChoiceMode(isReplacing() ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        this.webView.setWebViewClient(new NestWebViewClient(this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        if (HubSession.getInstance().isContractorMode()) {
            ((TextView) view.findViewById(R.id.setup_thermostat_nest_sign_out_button)).setText(R.string.button_nest_sign_out_contractor);
        }
        // Created before setState(0) so later transitions can post ticks through it.
        this.handler = new Handler();
        setState(0);
        return view;
    }

    /**
     * Clears the token and WebView cookies first, so the next sign-in does not reuse the old web
     * session. The cookie call differs because removeAllCookies with a callback exists only from
     * Lollipop.
     */
    final void signOut() {
        token = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
        // Demo mode has no server session, so it goes straight back to discovery.
        if (HubSession.demoMode) {
            setState(1);
            return;
        }

        // The overlay is removed by SignOutSuccessCallback or SignOutErrorCallback.
        showProgressWithMessage("Signing out of Nest...");
        NetworkManager.getInstance().enqueue(new NestTokenRequest(
                HubSession.getInstance().getApiUrl(),
                "",
                new SignOutSuccessCallback(this),
                new SignOutErrorCallback(this)
        ));
    }

    /**
     * Shows the sign-in page; NestWebViewClient catches its redirect to authorizedPath.
     */
    final void showSignIn() {
        flipper.setDisplayedChild(1);
        // NestWebViewClient reports false to the same listener once the redirect arrives.
        listener.onToggled(true);
        webView.loadUrl(signInUrl);
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Reloads whatever page the WebView currently holds.
     */
    public void reloadWebView() {
        this.webView.reload();
    }

}
