/*
 * Drives the first thermostat-setup screen: add a Sensi, Nest or Zen thermostat, finish, or pick
 * an existing thermostat to replace. The ViewFlipper shows the type choice as child 0; in
 * replacement mode it starts on child 1, where the thermostat to replace is picked into
 * selectedThermostat. onResume reloads the home from HomeStructureState and sets the buttons,
 * labels, summary and replace list. The package-level fields are read and written by the click
 * listeners, and the final choice leaves through ThermostatAddListener. The Nest explanation is an
 * overlay that the back button closes first.
 */
package com.pelbelia.UI.setup;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Thermostat;

import java.util.List;

public class ThermostatSetupFragment extends BaseFragment {

    ViewFlipper flipper;
    private View nestExplain;
    private View nestOverlay;
    private TextView contentsText;
    private RadioButton sensiButton;
    private RadioButton nestButton;
    private RadioButton zenButton;
    private View doneButton;
    private RecyclerView replaceList;
    RadioGroup buttonGroup;
    private Animation overlayInAnimation;
    private Animation overlayOutAnimation;
    private Home home;
    /**
     * Set from the arguments in onCreateView; newInstance is what stores it.
     */
    private boolean isReplacement = false;
    /**
     * Thermostat chosen for replacement, or null until a row is clicked; shared with the adapter
     * and the click listeners.
     */
    Thermostat selectedThermostat;
    ThermostatAddListener listener;

    /**
     * Builds the summary from the home's zones; with no home or no zones it falls back to the
     * stock contents string. Zones with no thermostatInfo, or with an unrecognised type, count as
     * other.
     */
    private String buildThermostatSummary() {
        if (home == null) {
            return getResources().getString(R.string.setup_thermostat_contents);
        }

        List<Thermostat> thermostats = home.getZones();
        if (thermostats.isEmpty()) {
            return getResources().getString(R.string.setup_thermostat_contents);
        }

        int totalCount = thermostats.size();
        int nestCount = 0;
        int sensiCount = 0;
        int zenCount = 0;
        for (Thermostat t : thermostats) {
            if (t.thermostatInfo == null) {
                continue;
            }

            if ("Nest".equals(t.thermostatInfo.type)) {
                nestCount++;
            } else if ("Sensi".equals(t.thermostatInfo.type)) {
                sensiCount++;
            } else if ("Zen".equals(t.thermostatInfo.type)) {
                zenCount++;
            }
        }
        // For example, 2 Nest and 1 Sensi give a total of 3 and other 0, which produces "You have
        // set up 3 thermostats (2 Nest, 1 Sensi)."
        int otherCount = thermostats.size() - nestCount - sensiCount - zenCount;
        StringBuilder builder = new StringBuilder("You have set up ")
            .append(totalCount);
        // The list is not empty, so at most one count can equal the total; a home with a single
        // type gets the short form, with singular or plural wording.
        if (nestCount == totalCount) {
            builder.append(totalCount == 1 ? " Nest Thermostat." : " Nest Thermostats.");
        } else if (sensiCount == totalCount) {
            builder.append(totalCount == 1 ? " Sensi Thermostat." : " Sensi Thermostats.");
        } else if (zenCount == totalCount) {
            builder.append(totalCount == 1 ? " Zen Thermostat." : " Zen Thermostats.");
        } else if (otherCount == totalCount) {
            builder.append(totalCount == 1 ? " thermostat." : " thermostats.");
        } else {
            builder.append(" thermostats (");
            // The comma after Nest is unconditional, because this branch runs only when at least
            // two counts are nonzero, so some later part always follows Nest.
            if (nestCount != 0) {
                builder.append(nestCount).append(" Nest").append(", ");
            }
            if (sensiCount != 0) {
                builder.append(sensiCount).append(" Sensi");
                if (zenCount != 0 || otherCount != 0) {
                    builder.append(", ");
                }
            }
            if (zenCount != 0) {
                builder.append(zenCount).append(" Zen");
                if (otherCount != 0) {
                    builder.append(", ");
                }
            }
            if (otherCount != 0) {
                builder.append(otherCount).append(" other");
            }
            builder.append(").");
        }

        return builder.toString();
    }

    /**
     * Changes the text only in replacement mode with a selection; otherwise the text set in
     * onResume stays.
     */
    final void updateReplaceText() {
        if (isReplacement && selectedThermostat != null) {
            contentsText.setText(String.format("Please select which type of thermostat you want to replace %s.",
                                               describeThermostat(selectedThermostat)));
        }
    }

    /**
     * The flag is read back in onCreateView; without arguments the fragment behaves as a new
     * setup.
     */
    public static ThermostatSetupFragment newInstance(boolean isReplacement) {
        ThermostatSetupFragment fragment = new ThermostatSetupFragment();
        Bundle args = new Bundle();
        args.putBoolean("isReplacement", isReplacement);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires a non-null thermostatInfo; the result is the zone's toString followed by its type
     * in parentheses.
     */
    static String describeThermostat(Thermostat t) {
        return String.format("%s (%s)", t.toString(), t.thermostatInfo.type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thermostat_setup, container, false);

        // Check argument for replacement
        Bundle args = getArguments();
        if (args != null) {
            isReplacement = args.getBoolean("isReplacement", false);
        }

        contentsText = (TextView) view.findViewById(R.id.setup_thermostat_contents);
        flipper = (ViewFlipper) view.findViewById(R.id.setup_thermostat_flipper);
        // Replacement starts on child 1 to pick the thermostat; ReplaceClickListener later flips
        // to child 0.
        if (isReplacement) {
            flipper.setDisplayedChild(1);
        }

        Context context = getActivity();
        // Forward flips slide in from the right; onBackPressed swaps these for a backward flip and
        // then restores them.
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));
        // Loaded once and reused by setNestOverlayShown for every show and hide.
        overlayInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        overlayOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        buttonGroup = (RadioGroup) view.findViewById(R.id.setup_thermostat_button_group);
        sensiButton = (RadioButton) view.findViewById(R.id.setup_thermostat_button_sensi);
        nestButton = (RadioButton) view.findViewById(R.id.setup_thermostat_button_nest);
        zenButton = (RadioButton) view.findViewById(R.id.setup_thermostat_button_zen);
        nestExplain = view.findViewById(R.id.setup_thermostat_nest_explain);
        nestOverlay = view.findViewById(R.id.setup_thermostat_nest_overlay);
        nestExplain.setOnClickListener(new NestExplainClickListener(this));
        view.findViewById(R.id.setup_thermostat_button_next).setOnClickListener(new NextClickListener2(this));
        view.findViewById(R.id.setup_thermostat_button_replace).setOnClickListener(new ReplaceClickListener(this));
        doneButton = view.findViewById(R.id.setup_thermostat_button_done);
        replaceList = (RecyclerView) view.findViewById(R.id.setup_thermostat_replace_list);
        // The adapter is attached in onResume, once the home data is known.
        replaceList.setLayoutManager(new LinearLayoutManager(context));
        return view;
    }

    public void setListener(ThermostatAddListener listener) {
        this.listener = listener;
    }

    /**
     * Called when the user presses the back button
     *
     * @return True if the event was consumed, false if not
     */
    public boolean onBackPressed() {
        // Back closes the Nest overlay before anything else.
        if (nestOverlay.getVisibility() == View.VISIBLE) {
            setNestOverlayShown(false);
            return true;
        } else if (isReplacement && flipper.getDisplayedChild() == 0) {
            Context ctx = getActivity();
            // The flipper animates with whatever animations are set when setDisplayedChild runs.
            // The reverse slide is therefore set first and the forward slide restored afterwards,
            // so later Replace presses still slide forward.
            flipper.setInAnimation(AnimationUtils.loadAnimation(ctx, R.anim.slide_in_left));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(ctx, R.anim.slide_out_right));
            flipper.setDisplayedChild(1);
            flipper.setInAnimation(AnimationUtils.loadAnimation(ctx, R.anim.slide_in_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(ctx, R.anim.slide_out_left));
            return true;
        }
        // Not consumed, so the host activity handles back normally.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The home is reloaded on each resume, so buttons, labels and the summary reflect any
        // change since the last resume.
        home = HomeStructureState.getInstance().getData();
        int numberOfZones = home == null ? 0 : home.getZones().size();
        // With zones already set up, Done is preselected and Nest shows only if the home has no
        // Nest. With none, Sensi is preselected and the whole group is hidden when a Nest exists.
        if (numberOfZones > 0) {
            doneButton.setVisibility(View.VISIBLE);
            buttonGroup.check(R.id.setup_thermostat_button_done);
            buttonGroup.setVisibility(View.VISIBLE);
            setNestPanelVisible(canAddNest());
        } else {
            doneButton.setVisibility(View.GONE);
            buttonGroup.check(R.id.setup_thermostat_button_sensi);
            buttonGroup.setVisibility(canAddNest() ? View.VISIBLE : View.GONE);
            setNestPanelVisible(true);
        }

        // Replacement mode hides Done and clears the check, so Next shows a toast until a type is
        // chosen; the summary text is not used.
        if (isReplacement) {
            doneButton.setVisibility(View.GONE);
            buttonGroup.clearCheck();
            updateReplaceText();
            // This dereferences home, so replacement mode requires loaded home data.
            List<Thermostat> thermostats = home.getNamedZones();
            // With nothing to replace, a toast is shown and the whole activity closes.
            if (thermostats.isEmpty()) {
                Toast.makeText(getActivity(), R.string.error_thermostat_none_to_replace, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                ReplaceThermostatAdapter adapter = new ReplaceThermostatAdapter(this, thermostats);
                replaceList.setAdapter(adapter);
            }
        } else {
            // Each label switches to its multiple wording when the home already has that type.
            nestButton.setText(HomeStructureState.getInstance().getData().hasNest() ? R.string.setup_thermostat_button_nest_multiple : R.string.setup_thermostat_button_nest_single);
            sensiButton.setText(HomeStructureState.getInstance().getData().hasSensi() ? R.string.setup_thermostat_button_sensi_multiple : R.string.setup_thermostat_button_sensi_single);
            zenButton.setText(HomeStructureState.getInstance().getData().hasZen() ? R.string.setup_thermostat_button_zen_multiple : R.string.setup_thermostat_button_zen_single);
            contentsText.setText(buildThermostatSummary());
            // Makes sure the type choice is the visible child in normal setup.
            if (flipper.getDisplayedChild() != 0) {
                flipper.setDisplayedChild(0);
            }
        }
    }

    private void setNestPanelVisible(boolean visible) {
        nestButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        nestExplain.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Nest can be added only when the home has none; this reads HomeStructureState directly, so
     * home data must be loaded.
     */
    private boolean canAddNest() {
        Home store = HomeStructureState.getInstance().getData();
        return !(store.hasNest());
    }

    /**
     * Acts only on a real change of visibility, so repeated calls neither restart the animation
     * nor reset the title; the activity title follows the overlay.
     */
    void setNestOverlayShown(boolean visible) {
        if (visible && nestOverlay.getVisibility() == View.GONE) {
            nestOverlay.setVisibility(View.VISIBLE);
            nestOverlay.startAnimation(overlayInAnimation);
            getActivity().setTitle(R.string.setup_thermostat_nest_overlay_title);
        } else if (!visible && nestOverlay.getVisibility() == View.VISIBLE) {
            nestOverlay.setVisibility(View.GONE);
            nestOverlay.startAnimation(overlayOutAnimation);
            getActivity().setTitle(R.string.setup_title_thermostat);
        }
    }
}
