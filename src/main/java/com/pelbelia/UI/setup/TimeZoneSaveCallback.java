/*
 * Finishes a successful time zone save: tracks the event, stores the option at the chosen index as
 * the home's time zone, shows it in the summary and dismisses progress. The response body is not
 * read, and the local copy changes only after the request succeeds.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.TimeZoneOption;

import org.json.JSONObject;

class TimeZoneSaveCallback implements Response.Listener {
    final TimeZoneDialogListener dialog;
    final int index;

    TimeZoneSaveCallback(TimeZoneDialogListener dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onResponse(Object response) {
        onTimeZoneSaved((JSONObject) response);
    }

    public void onTimeZoneSaved(JSONObject response) {
        this.dialog.timeZoneClick.settings.trackEvent("Set Time Zone");
        this.dialog.timeZoneClick.settings.home.timeZone = TimeZoneOption.ZONES[this.index];
        this.dialog.timeZoneClick.settings.timeZoneSummary.setText(this.dialog.timeZoneClick.settings.home.timeZone.toString());
        this.dialog.timeZoneClick.settings.dismissProgress();
    }
}
