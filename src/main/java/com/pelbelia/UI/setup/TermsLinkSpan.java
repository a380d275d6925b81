/*
 * Clickable span inside the sign-up checkbox text that opens the terms of service in a viewer
 * activity.
 */
package com.pelbelia.UI.setup;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.format.NoUnderlineClickableSpan;

class TermsLinkSpan extends NoUnderlineClickableSpan {

    final SignInFragment fragment;

    TermsLinkSpan(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.homeclimate.example/TOS"));
        this.fragment.startActivity(intent);
        // The first click only sets the fragment's flag; from the second click on, the checkbox
        // text is replaced by the plain terms string resource.
        if (this.fragment.termsLinkClicked) {
            this.fragment.signUpCheckbox.setText(R.string.sign_up_terms);
        } else {
            this.fragment.termsLinkClicked = true;
        }
    }
}
