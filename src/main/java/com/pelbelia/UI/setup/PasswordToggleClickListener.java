package com.pelbelia.UI.setup;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows or hides the password text; the toggle is selected while the text shows.
 */
class PasswordToggleClickListener implements View.OnClickListener {

    final SignInFragment fragment;
    final ImageView toggle;

    PasswordToggleClickListener(SignInFragment fragment, ImageView toggle) {
        this.fragment = fragment;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View view) {
        EditText password = this.fragment.signInPassword;
        // "hidden" is the state before the tap; the tap flips it.
        boolean hidden = password.getTransformationMethod() instanceof PasswordTransformationMethod;
        password.setTransformationMethod(hidden ? null : PasswordTransformationMethod.getInstance());
        // Changing the transformation moves the cursor to the start.
        password.setSelection(password.getText().length());
        // true when the text was hidden and now shows, so "selected" means the text is visible.
        this.toggle.setSelected(hidden);
    }
}
