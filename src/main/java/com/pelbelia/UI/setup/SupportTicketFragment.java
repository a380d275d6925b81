/*
 * Support form screen that lets the user call support or send a written request. newInstance
 * stores the screen and external id as arguments, and onCreateView copies them into
 * package-private fields. onCreateView also sets up the call button for contractor or homeowner
 * mode, decides whether an email must be typed, and wires up the send button. SendSupportListener
 * reads screen, externalId and email from these fields when it builds the request, so onCreateView
 * must set them before any click.
 */
package com.pelbelia.UI.setup;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.core.HubSession;

import java.util.ArrayList;
import java.util.List;

public class SupportTicketFragment extends BaseFragment {

    /**
     * These fields are package-private so the send listener can read them, and that listener may
     * overwrite email with the typed address.
     */
    String screen;
    String externalId;
    String email;

    public static SupportTicketFragment newInstance(String screen, String externalId) {
        SupportTicketFragment fragment = new SupportTicketFragment();
        Bundle arguments = new Bundle();
        arguments.putString("screen", screen);
        arguments.putString("external_id", externalId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support_ticket, container, false);
        Bundle fragArguments = getArguments();
        // Without arguments, screen and externalId stay null and are passed to the request as
        // null.
        if (fragArguments != null) {
            screen = fragArguments.getString("screen");
            externalId = fragArguments.getString("external_id");
        }

        //Grab the form views
        final EditText messageView = (EditText) view.findViewById(R.id.support_form);
        final AutoCompleteTextView emailView = (AutoCompleteTextView) view.findViewById(R.id.support_email);
        Button callButton = (Button) view.findViewById(R.id.support_call);

        if (HubSession.getInstance().isContractorMode()) {
            callButton.setText(R.string.support_phone_number_contractor);
            callButton.setOnClickListener(new ContractorCallListener(this));
        } else {
            callButton.setText(R.string.support_phone_number_homeowner);
            callButton.setOnClickListener(new HomeownerCallListener(this));
        }
        // A known session email hides the field. Only an empty or null one asks the user to type
        // an address.
        this.email = HubSession.getInstance().getUserEmail();
        if (TextUtils.isEmpty(this.email)) {
            AccountManager accountManager = AccountManager.get(getActivity());
            // Suggestions come from the Google accounts on the device, with null entries skipped.
            // For example, two such accounts give a two-item dropdown.
            Account[] accounts = accountManager.getAccountsByType("com.google");
            if (accounts != null) {
                List<String> names = new ArrayList<String>(accounts.length);
                for (Account account : accounts) {
                    if (account != null) names.add(account.name);
                }
                emailView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_dropdown_item, names));
            }
            emailView.setVisibility(View.VISIBLE);
            // A known contractor's email is filled in, and the user can edit it before sending.
            if (HubSession.getInstance().hasContractor()) {
                emailView.setText(HubSession.getInstance().getContractor().email);
            }
        } else {
            emailView.setVisibility(View.GONE);
        }

        //Listen for presses on the send button
        view.findViewById(R.id.support_send).setOnClickListener(
                new SendSupportListener(this, emailView, messageView)
        );
        return view;
    }

    /**
     * Checks that some app can handle the dial intent before starting it, because starting an
     * unresolved intent throws. If none can, a toast says dialing is unavailable.
     */
    @Override
    protected void dialNumber(Uri numberUri) {
        Intent intent = new Intent(Intent.ACTION_DIAL, numberUri);
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), R.string.error_support_no_dial_intent, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(intent);
        }
    }
}
