/*
 * Handles taps on the sign-out button and the list footer. When the home data reports hasNest,
 * sign-out is refused with a dialog whose title and support button depend on contractor mode.
 * Otherwise a confirmation dialog asks first, and only its Yes button, through
 * ConfirmSignOutListener, reaches the fragment's signOut.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.views.TitleMessageDialog;
import com.ecoventsystems.pelbelia.R;

final class SignOutClickListener implements View.OnClickListener {
    final ThermostatNestSetupFragment host;

    SignOutClickListener(ThermostatNestSetupFragment thermostatNestSetupFragment) {
        host = thermostatNestSetupFragment;
    }

    @Override
    public void onClick(View view) {
        // The OK and Cancel buttons are given no listener, so no code here runs when they are
        // tapped.
        if (HomeStructureState.getInstance().getData().hasNest()) {
            (new TitleMessageDialog(view.getContext())).setTitle(HubSession.getInstance().isContractorMode() ? R.string.error_thermostat_nest_sign_out_not_allowed_title_contractor : R.string.error_thermostat_nest_sign_out_not_allowed_title_homeowner).setMessage(R.string.error_thermostat_nest_sign_out_not_allowed_contents).setPositiveButton(R.string.button_ok, null).setNegativeButton(HubSession.getInstance().isContractorMode() ? R.string.button_call_support : R.string.button_contact_support, new SupportClickListener(this)).show();
        } else {
            (new TitleMessageDialog(view.getContext())).setTitle(R.string.setup_thermostat_nest_sign_out_title).setMessage(R.string.setup_thermostat_nest_sign_out_contents).setPositiveButton(R.string.button_yes, new ConfirmSignOutListener(this)).setNegativeButton(R.string.button_cancel, null).show();
        }

    }
}
