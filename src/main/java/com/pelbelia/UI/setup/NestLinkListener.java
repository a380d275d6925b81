package com.pelbelia.UI.setup;

import android.content.Intent;
import android.view.View;

import com.pelbelia.UI.activities.ThermostatSetupActivity;
import com.pelbelia.UI.format.NoUnderlineClickableSpan;

/**
 * Text link on a thermostat's troubleshooting page: opens thermostat setup in replace mode, where
 * the thermostat's account is linked again, as the Settings row for replacing a thermostat does.
 */
class NestLinkListener extends NoUnderlineClickableSpan {
    final AlertFragment fragment;

    NestLinkListener(AlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        fragment.trackEvent("Entered Replace Thermostat Setup");
        Intent intent = new Intent(fragment.getActivity(), ThermostatSetupActivity.class);
        // Both extras are sent, the same pair the Settings row for replacing a thermostat sends.
        intent.putExtra("from_settings", true);
        intent.putExtra("isReplacement", true);
        fragment.startActivity(intent);
    }
}
