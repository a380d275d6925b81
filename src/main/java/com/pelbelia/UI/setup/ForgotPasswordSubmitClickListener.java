/*
 * Reads the typed address, trims it and lowercases it. If it is empty, the user is warned;
 * otherwise a sending progress is shown and the reset request is queued. Both the success and the
 * failure handler hold this listener and reach the fragment through it to dismiss that progress.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.ForgotPasswordRequest;
import com.pelbelia.UI.core.NetworkManager;

/**
 * Submit in the forgot-password dialog: sends the address to the cloud, which mails a reset link.
 */
class ForgotPasswordSubmitClickListener implements DialogInterface.OnClickListener {

    final SignInFragment fragment;
    final EditText emailField;

    ForgotPasswordSubmitClickListener(SignInFragment fragment, EditText emailField) {
        this.fragment = fragment;
        this.emailField = emailField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Lowercased with Locale.US, as the sign-in email is.
        String email = this.emailField.getText().toString().trim().toLowerCase(Locale.US);
        // Input made only of spaces trims to an empty string and is refused here, so no request
        // goes out and no progress is left showing.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this.fragment.getActivity(), R.string.forgot_password_no_email, Toast.LENGTH_SHORT).show();
        } else {
            this.fragment.showProgress(R.string.progress_sending);
            NetworkManager.getInstance().enqueue(new ForgotPasswordRequest(email, new ForgotPasswordSentCallback(this), new ForgotPasswordErrorCallback(this)));
        }
    }
}
