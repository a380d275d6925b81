/*
 * Collects a Sensi serial number and, when no zone is known, a name for a new zone. A tap first
 * creates that zone if needed, then sends the Sensi request for it, then refreshes the home
 * structure and closes when that refresh reports back. The zone field is shared by onCreate,
 * onClick and the create-zone callback. The button is disabled while a request runs, and
 * errorHandler enables it again after any failure.
 */
package com.pelbelia.UI.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.CreateZoneRequest;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.api.SensiRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Thermostat;

import org.json.JSONObject;

/**
 * Adds a Sensi thermostat by its serial number: to the zone "zone_id" when "isReplacement",
 * otherwise to a new zone named here. With "isChangingWifi" the hub has nothing to learn, so the
 * screen only says what to do on the thermostat.
 */
public class ThermostatSensiSetupActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameInput;
    private EditText serialInput;
    /**
     * Disabled during any request; only errorHandler enables it again, because a success ends with
     * the screen closing.
     */
    private Button button;
    /**
     * The zone the thermostat goes to; a zone made here is kept, so a retry does not make another.
     */
    private Thermostat zone;

    /**
     * Shared by both the create-zone request and the Sensi request, so either failure shows a
     * toast and lets the user tap again.
     */
    private final HubErrorHandler errorHandler = new HubErrorHandler() {
        @Override
        public String getDefaultErrorMessage() {
            return getString(R.string.error_thermostat_sensi_add);
        }

        @Override
        public void handleError(VolleyError error, String message) {
            button.setEnabled(true);
            Toast.makeText(ThermostatSensiSetupActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setup_title_thermostat_sensi);
        getLayoutInflater().inflate(R.layout.content_thermostat_sensi_setup, (ViewGroup) findViewById(R.id.fragment_container));
        nameInput = (EditText) findViewById(R.id.setup_thermostat_sensi_name);
        serialInput = (EditText) findViewById(R.id.setup_thermostat_sensi_serial);
        button = (Button) findViewById(R.id.setup_thermostat_sensi_button);
        button.setOnClickListener(this);
        // Wi-Fi mode hides both inputs and leaves zone null, so the button's only job here is to
        // close the screen.
        if (getIntent().getBooleanExtra("isChangingWifi", false)) {
            ((TextView) findViewById(R.id.setup_thermostat_sensi_contents)).setText(R.string.setup_thermostat_sensi_wifi_contents);
            nameInput.setVisibility(View.GONE);
            serialInput.setVisibility(View.GONE);
            button.setText(R.string.button_done);
        } else if (getIntent().getBooleanExtra("isReplacement", false)) {
            // A missing "zone_id" is looked up as -1; if this yields no zone, the name field stays
            // visible and a tap creates a new zone instead.
            zone = HomeStructureState.getInstance().getData().getZone(getIntent().getLongExtra("zone_id", -1));
        }
        // With a known zone no name is needed, and onClick never reads the name in that case.
        if (zone != null) {
            nameInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (getIntent().getBooleanExtra("isChangingWifi", false)) {
            finish();
            return;
        }
        final String serialNumber = serialInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();
        // Checks run in this order: serial number, then known zone, then name, so with a known
        // zone an empty name is never an error.
        if (TextUtils.isEmpty(serialNumber)) {
            Toast.makeText(this, R.string.error_thermostat_sensi_serial_empty, Toast.LENGTH_SHORT).show();
        } else if (zone != null) {
            // Disabling before enqueueing keeps a second tap from sending a duplicate request.
            button.setEnabled(false);
            addSensi(serialNumber);
        } else if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.error_thermostat_zen_name_empty, Toast.LENGTH_SHORT).show();
        } else {
            button.setEnabled(false);
            NetworkManager.getInstance().enqueue(new CreateZoneRequest(HubSession.getInstance().getApiUrl(), name, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    // Stored before addSensi because the Sensi request takes the zone from this
                    // field; a failed Sensi call then reuses this zone on retry.
                    zone = Thermostat.fromJson((JSONObject) response);
                    // Added to the local structure at once, so the new zone is present even before
                    // the refresh below returns.
                    HomeStructureState.getInstance().getData().addZone(zone);
                    addSensi(serialNumber);
                }
            }, errorHandler));
        }
    }

    private void addSensi(String serialNumber) {
        NetworkManager.getInstance().enqueue(new SensiRequest(HubSession.getInstance().getApiUrl(), serialNumber, zone, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The zones are read again so the thermostat's kind shows where they are listed;
                // the screen closes once they are, so the picker counts the new thermostat.
                RefreshDone done = new RefreshDone();
                // Both listeners are registered before the refresh starts, so neither outcome can
                // arrive unheard.
                HomeStructureState.getInstance().addReadListener(done);
                HomeStructureState.getInstance().addErrorListener(done);
                HomeStructureState.getInstance().refreshWithDefaults();
            }
        }, errorHandler));
    }

    /**
     * Closes the screen once the zones are read again, or reading them failed.
     */
    private final class RefreshDone implements Response.Listener, Response.ErrorListener {
        @Override
        public void onResponse(Object data) {
            // Success and failure end the same way, so a read simply goes through the error path.
            onErrorResponse(null);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Unregistered first so later refreshes neither call this listener again nor keep the
            // finished activity referenced.
            HomeStructureState.getInstance().removeReadListener(this);
            HomeStructureState.getInstance().removeErrorListener(this);
            // RESULT_OK even when the reread failed, because the thermostat was already added by
            // then.
            setResult(RESULT_OK);
            finish();
        }
    }
}
