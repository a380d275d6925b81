/*
 * Handles a successful schedule save. The server's JSON is applied through the sync manager and
 * the UI returns to the first page; an "error" text in the response does not stop those steps but
 * replaces the success toast with a dialog showing that text.
 */
package com.pelbelia.UI.setup;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.android.volley.Response;
import com.pelbelia.UI.AppUtils;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.views.TitleMessageDialog;
import com.ecoventsystems.pelbelia.R;

import java.util.Locale;

import org.json.JSONObject;

class ScheduleSaveCallback implements Response.Listener {

    final ScenesFragment fragment;

    ScheduleSaveCallback(ScenesFragment scenesFragment) {
        fragment = scenesFragment;
    }

    @Override
    public void onResponse(Object result) {
        handleScheduleSaved((JSONObject) result);
    }

    public void handleScheduleSaved(JSONObject result)
    {
        TitleMessageDialog dialog;

        fragment.trackEvent(fragment.openedFromList ? "Scheduled New Scene" : "Updated Schedule");
        fragment.trackEvent("Saved Schedule");
        PreferencesSyncManager.getInstance().applyResponse(result, true);
        PreferencesSyncManager.getInstance().finishFetch(false);
        fragment.showPage(0);
        fragment.dismissProgress();
        String errorMessage = AppUtils.nullifyNullString(result.optString("error"));
        // optString gives "" for a missing key, and isEmpty covers both null and "", so either one
        // means success.
        if(TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(fragment.getActivity(), R.string.schedule_modified, Toast.LENGTH_SHORT).show();
        } else {
            // On a 24-hour device, rewrite the AM/PM times in the message as 24-hour times,
            // then display the message.

            if (DateFormat.is24HourFormat(fragment.getActivity()))
            {
                for (String minuteString : ScenesFragment.MINUTE_LABELS)
                {
                    // Midnight goes first: if "30" is a label, "12:30 AM" becomes "0:30" before
                    // the AM suffixes are stripped below, which would otherwise leave it as 12:30.
                    errorMessage = errorMessage.replaceAll(String.format(Locale.US, "12:%s AM", minuteString), String.format(Locale.US, "0:%s", minuteString));
                }
                errorMessage = errorMessage.replaceAll(" AM", "");
                for (int hour = 1; hour < 12; ++hour)
                {
                    for (String minuteString : ScenesFragment.MINUTE_LABELS)
                    {
                        // The \b word boundary stops hour 1 from matching inside "11:30 PM"; "3:30
                        // PM" becomes "15:30".
                        errorMessage = errorMessage.replaceAll(String.format(Locale.US, "\\b%d:%s PM", hour, minuteString), String.format(Locale.US, "%d:%s", hour + 12, minuteString));
                    }
                }
                // What PM times remain are in the noon hour, which keeps its 12.
                errorMessage = errorMessage.replaceAll(" PM", "");
            }

            dialog = new TitleMessageDialog(fragment.getActivity());
            dialog.setMessage(errorMessage)
                    .setPositiveButton(R.string.button_ok, null)
                    .setCancelable(true)
                    .show();
        }

        // The selection goes back to the first entry whether or not the response carried an error.
        fragment.selectedEntryIndex = 0;
    }
}
