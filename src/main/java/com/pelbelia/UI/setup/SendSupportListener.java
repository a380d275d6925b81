/*
 * Checks the support form and sends it as a support request when the send button is pressed. The
 * email comes from the email field when it is visible, or else from the value the fragment loaded
 * from the session. Both callbacks get this listener and reach the fragment through it.
 */
package com.pelbelia.UI.setup;

import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.SupportRequest;
import com.pelbelia.UI.core.NetworkManager;

class SendSupportListener implements View.OnClickListener {
    final SupportTicketFragment fragment;
    final AutoCompleteTextView emailView;
    final EditText messageView;

    SendSupportListener(SupportTicketFragment fragment, AutoCompleteTextView emailView, EditText messageView) {
        this.fragment = fragment;
        this.emailView = emailView;
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        // A typed address replaces the stored one, so fragment.email holds the value that both the
        // check and the request use.
        if (emailView.getVisibility() == View.VISIBLE) {
            fragment.email = emailView.getText().toString().trim();
        }
        // An empty or whitespace-only field blocks the send, because the text was trimmed first.
        if (TextUtils.isEmpty(fragment.email)) {
            Toast.makeText(fragment.getActivity(), R.string.error_support_ticket_no_email, Toast.LENGTH_SHORT).show();
        } else {
            //Show progress while sending
            fragment.showProgress(R.string.progress_sending);

            //Build and send the request
            NetworkManager.getInstance().enqueue(new SupportRequest(
                    messageView.getText().toString().trim(),
                    "App User",
                    fragment.email,
                    fragment.externalId,
                    fragment.screen,
                    new SupportSentCallback(this),
                    new SupportErrorCallback(this)
            ));
        }
    }
}
