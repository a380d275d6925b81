/*
 * Prefills an owner name and address form from the server and sends it back for the session's hub
 * serial number. Creating the view binds the six fields and wires the decline and submit buttons.
 * Then loadProfile queues a status request whose ProfileResponseHandler copies the reply into the
 * fields. Submitting queues a registration with the field texts; success and declining both finish
 * the activity.
 */
package com.pelbelia.UI.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.api.HubRegistrationStatusRequest;
import com.pelbelia.UI.api.RegisterHubRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;

/**
 * Fragment for registering the hub owner's name and address.
 */
public class RegistrationFragment extends BaseFragment {

    EditText nameField, address1Field, address2Field, cityField, stateField, zipField;

    /**
     * One instance serves both the profile load and the submission, so either failure is toasted
     * and tracked under the same event name.
     */
    final HubErrorHandler errorHandler = new ZenAddErrorHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);

        nameField = (EditText) view.findViewById(R.id.register_name);
        address1Field = (EditText) view.findViewById(R.id.register_address1);
        address2Field = (EditText) view.findViewById(R.id.register_address2);
        cityField = (EditText) view.findViewById(R.id.register_city);
        stateField = (EditText) view.findViewById(R.id.register_state);
        zipField = (EditText) view.findViewById(R.id.register_zip);

        view.findViewById(R.id.register_no_thanks).setOnClickListener(new NoThanksClickListener(this));
        view.findViewById(R.id.register_button).setOnClickListener(new SubmitClickListener(this));

        // Queued only after every field is bound, because the response handler writes into them.
        loadProfile();
        return view;

    }
    void loadProfile()
    {
        NetworkManager.getInstance().enqueue(new HubRegistrationStatusRequest(HubSession.getInstance().getSerialNumber(),
                new ProfileResponseHandler(this),
                errorHandler));
    }
    /**
     * Sends the field texts as they stand when pressed, with no checks here; an empty field goes
     * as an empty string.
     */
    void submitRegistration() {
        NetworkManager.getInstance().enqueue(new RegisterHubRequest(HubSession.getInstance().getSerialNumber(),
                nameField.getText().toString(),
                address1Field.getText().toString(),
                address2Field.getText().toString(),
                cityField.getText().toString(),
                stateField.getText().toString(),
                zipField.getText().toString(),
                new FinishResponseHandler(this),
                errorHandler));
    }
}
