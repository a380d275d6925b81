package com.pelbelia.UI.setup;

import com.ecoventsystems.pelbelia.R;

/**
 * Sign-in and sign-up screen built on a ViewFlipper: page 0 is welcome, 1 is homeowner sign-in or
 * sign-up, and 2 is reached from page 1.
 */
public class SignInFragment extends com.pelbelia.UI.setup.BaseFragment {
    private java.util.List accountNames;
    private android.widget.EditText contractorCompanyName;
    private android.widget.EditText contractorEmail;
    private android.widget.EditText contractorFirstName;
    private android.widget.EditText contractorLastName;
    private android.widget.EditText contractorPhone;
    private android.widget.ViewFlipper flipper;
    String hubPassword;
    boolean isSignUp;
    android.widget.EditText signInEmail;
    private android.view.View signInForgotPassword;
    private android.widget.Button signInFinished;
    private android.view.View signInLocal;
    android.widget.EditText signInLocalPassword;
    android.widget.EditText signInPassword;
    private android.widget.TextView signInToggle;
    com.pelbelia.UI.model.ConnectionSettings selectedHub;
    android.widget.EditText signUpFirstName;
    android.widget.CheckBox signUpCheckbox;
    android.widget.EditText signUpLastName;
    android.widget.EditText signUpPhone;
    private android.view.View signUpName;
    private android.view.View passwordRequirements;
    boolean termsLinkClicked;
    android.net.wifi.WifiManager wifiManager;
    boolean signInPending;
    SignInListener listener;

    public SignInFragment()
    {
        this.isSignUp = false;
        this.signInPending = false;
        this.termsLinkClicked = false;
    }

    /**
     * Fills the email fields' autocomplete with Google account names, only on API 21 or later and
     * only when GET_ACCOUNTS is granted.
     */
    final void loadAccountNames()
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            android.support.v4.app.FragmentActivity activity = this.getActivity();
            // Runs once a view; a non-null list means the adapters are already set.
            if ((android.support.v4.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.GET_ACCOUNTS) == android.content.pm.PackageManager.PERMISSION_GRANTED) && (this.accountNames == null)) {
                android.accounts.Account[] accounts = android.accounts.AccountManager.get(activity).getAccountsByType("com.google");
                if (accounts != null) {
                    // Null accounts in the array are skipped, so the list may be shorter than the
                    // array.
                    this.accountNames = new java.util.ArrayList(accounts.length);
                    for (android.accounts.Account account : accounts) {
                        if (account != null) {
                            this.accountNames.add(account.name);
                        }
                    }
                    ((android.widget.AutoCompleteTextView) this.signInEmail).setAdapter(new android.widget.ArrayAdapter(activity, R.layout.simple_spinner_dropdown_item, this.accountNames));
                    ((android.widget.AutoCompleteTextView) this.contractorEmail).setAdapter(new android.widget.ArrayAdapter(activity, R.layout.simple_spinner_dropdown_item, this.accountNames));
                }
            }
        }
    }

    /**
     * Toggles both the home button and up indicator together.
     */
    private void setHomeButtonEnabled(boolean enabled)
    {
        ((android.support.v7.app.AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        ((android.support.v7.app.AppCompatActivity) this.getActivity()).getSupportActionBar().setHomeButtonEnabled(enabled);
    }

    /**
     * Requires at least 8 characters with a digit, an uppercase and a lowercase letter; for
     * example "Abcdefg1" passes and "abcdefg1" fails. It shows a toast when invalid.
     */
    boolean isPasswordValid(android.widget.EditText passwordField)
    {
        boolean valid;
        String password = passwordField.getText().toString();
        if ((password.length() < 8) || ((!password.matches(".*\\d+.*")) || ((!password.matches(".*[A-Z]+.*")) || (!password.matches(".*[a-z]+.*"))))) {
            android.widget.Toast.makeText(this.getActivity(), R.string.password_requirements, android.widget.Toast.LENGTH_SHORT).show();
            this.onItemRemoved("Password Not Legal");
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Counts as connected only when Wi-Fi is enabled and joined to a network; a network id of -1
     * means none.
     */
    private boolean isWifiConnected()
    {
        boolean connected;
        if (this.wifiManager.isWifiEnabled()) {
            android.net.wifi.WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
            if ((connectionInfo != null) && (connectionInfo.getNetworkId() != -1)) {
                connected = true;
            } else {
                connected = false;
            }
        } else {
            connected = false;
        }
        return connected;
    }

    /**
     * Goes back to a page with reverse slide animations, then restores the forward animations for
     * later moves.
     */
    private void navigateTo(int page)
    {
        this.hideKeyboard();
        android.app.Activity activity = this.getActivity();
        this.flipper.setInAnimation(android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.slide_in_left));
        this.flipper.setOutAnimation(android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.slide_out_right));
        this.flipper.setDisplayedChild(page);
        // Page 0 has no up navigation.
        if (page == 0) {
            this.setHomeButtonEnabled(false);
        } else {
            this.setHomeButtonEnabled(true);
        }
        // The page index also indexes the sign_in_title array, so the array must have an entry for
        // every page.
        activity.setTitle(this.getResources().getStringArray(R.array.sign_in_title)[page]);
        this.flipper.setInAnimation(android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
        this.flipper.setOutAnimation(android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));
    }

    /**
     * Jumps to a page without animation and always enables the home button, so it is not meant for
     * page 0.
     */
    public void restoreTo(int page)
    {
        this.hideKeyboard();
        this.flipper.setDisplayedChild(page);
        this.setHomeButtonEnabled(true);
        this.getActivity().setTitle(this.getResources().getStringArray(R.array.sign_in_title)[page]);
    }

    /**
     * Returns false on page 0 so the host handles back; page 2 goes to 1 and any other page goes
     * to 0.
     */
    public boolean handleBack()
    {
        boolean handled;
        this.onItemRemoved("Tapped Back");
        switch (this.flipper.getDisplayedChild()) {
            case 0:
                handled = false;
                break;
            case 2:
                this.navigateTo(1);
                handled = true;
                break;
            default:
                this.navigateTo(0);
                handled = true;
                break;
        }
        return handled;
    }

    public void hideKeyboard()
    {
        // The field is cleared when the view is torn down, so this skips after that.
        if (this.signInLocalPassword != null) {
            ((android.view.inputmethod.InputMethodManager) this.getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.signInLocalPassword.getWindowToken(), 0);
        }
    }

    /**
     * Inflates the view, binds the fields, fills any saved contractor details, wires the listeners
     * and starts in sign-in mode.
     */
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
    {
        android.view.View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        android.app.Activity activity = this.getActivity();
        this.flipper = (android.widget.ViewFlipper) view.findViewById(R.id.room_setup_flipper);
        this.flipper.setInAnimation(android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
        this.flipper.setOutAnimation(android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));
        this.signUpName = view.findViewById(R.id.sign_up_name);
        this.signUpFirstName = (android.widget.EditText) view.findViewById(R.id.sign_up_first_name);
        this.signUpLastName = (android.widget.EditText) view.findViewById(R.id.sign_up_last_name);
        this.signUpPhone = (android.widget.EditText) view.findViewById(R.id.sign_up_phone_number);
        this.signUpCheckbox = (android.widget.CheckBox) view.findViewById(R.id.sign_up_checkbox);
        this.passwordRequirements = view.findViewById(R.id.sign_up_password_requirements);
        this.signInEmail = (android.widget.EditText) view.findViewById(R.id.sign_in_email);
        this.signInPassword = (android.widget.EditText) view.findViewById(R.id.sign_in_password);
        this.signInLocalPassword = (android.widget.EditText) view.findViewById(R.id.sign_in_local_password);
        this.signInForgotPassword = view.findViewById(R.id.sign_in_forgot_password);
        this.signInLocal = view.findViewById(R.id.sign_in_local);
        this.signInToggle = (android.widget.TextView) view.findViewById(R.id.sign_in_toggle);
        this.signInFinished = (android.widget.Button) view.findViewById(R.id.sign_in_finished);
        this.contractorFirstName = (android.widget.EditText) view.findViewById(R.id.sign_up_contractor_first_name);
        this.contractorLastName = (android.widget.EditText) view.findViewById(R.id.sign_up_contractor_last_name);
        this.contractorEmail = (android.widget.EditText) view.findViewById(R.id.sign_up_contractor_email);
        this.contractorCompanyName = (android.widget.EditText) view.findViewById(R.id.sign_up_contractor_company_name);
        this.contractorPhone = (android.widget.EditText) view.findViewById(R.id.sign_up_contractor_phone_number);
        com.pelbelia.UI.model.UserAccount2 contractor = com.pelbelia.UI.core.HubSession.getInstance().getContractor();
        if (contractor != null) {
            this.contractorFirstName.setText(contractor.firstName);
            this.contractorLastName.setText(contractor.lastName);
            this.contractorEmail.setText(contractor.email);
            this.contractorCompanyName.setText(contractor.businessName);
            this.contractorPhone.setText(contractor.phoneNumber);
        }
        // Only the link part of the terms text is clickable, tinted with the secondary button
        // color.
        this.signUpCheckbox.setText(com.pelbelia.UI.format.SpanUtils.linkify(this.getString(R.string.sign_up_terms), this.getString(R.string.sign_up_terms_link), new TermsLinkSpan(this), this.getResources().getColor(R.color.button_secondary)));
        // LinkMovementMethod is needed for the span to receive clicks.
        this.signUpCheckbox.setMovementMethod(new android.text.method.LinkMovementMethod());
        view.findViewById(R.id.welcome_homeowner).setOnClickListener(new HomeownerWelcomeClickListener(this));
        this.signInToggle.setOnClickListener(new SignInToggleClickListener(this));
        view.findViewById(R.id.welcome_contractor).setOnClickListener(new ContractorWelcomeClickListener(this));
        this.signInFinished.setOnClickListener(new SignInFinishedClickListener(this));
        view.findViewById(R.id.sign_in_local_finished).setOnClickListener(new LocalSignInFinishedClickListener(this));
        this.signInLocal.setOnClickListener(new LocalSignInClickListener(this));
        view.findViewById(R.id.welcome_demo).setOnClickListener(new DemoWelcomeClickListener(this));
        view.findViewById(R.id.sign_up_contractor_finished).setOnClickListener(new ContractorSignUpFinishedClickListener(this));
        this.signInForgotPassword.setOnClickListener(new ForgotPasswordClickListener(this));
        android.widget.ImageView passwordToggle = ((android.widget.ImageView) view.findViewById(R.id.sign_in_password_toggle));
        passwordToggle.setOnClickListener(new PasswordToggleClickListener(this, passwordToggle));
        this.wifiManager = ((android.net.wifi.WifiManager) activity.getSystemService(android.content.Context.WIFI_SERVICE));
        // The screen starts on page 0, which has no up navigation.
        this.setHomeButtonEnabled(false);
        this.loadAccountNames();
        // Must run after the views are bound, since it changes their visibility.
        this.setSignUpMode(false);
        return view;
    }

    /**
     * Drops references to the view field, Wi-Fi manager and hub password when the view is torn
     * down, and the account names, so a new view's email fields get their adapters again.
     */
    @Override
    public void onDestroyView()
    {
        this.accountNames = null;
        this.signInLocalPassword = null;
        this.wifiManager = null;
        this.hubPassword = null;
        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Leaving this screen always exits demo mode.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        com.pelbelia.UI.core.HubSession.getInstance().exitDemoMode();
    }

    public void setListener(SignInListener listener)
    {
        this.listener = listener;
    }

    /**
     * Shows the name, phone, terms and password rules only in sign-up mode, and forgot-password
     * and local sign-in only in sign-in mode; the title changes only on page 1.
     */
    void setSignUpMode(boolean signUp)
    {
        this.isSignUp = signUp;
        if (!signUp) {
            this.signUpName.setVisibility(android.view.View.GONE);
            this.signUpPhone.setVisibility(android.view.View.GONE);
            this.signUpCheckbox.setVisibility(android.view.View.GONE);
            this.passwordRequirements.setVisibility(android.view.View.GONE);
            this.signInForgotPassword.setVisibility(android.view.View.VISIBLE);
            this.signInLocal.setVisibility(android.view.View.VISIBLE);
            this.signInToggle.setText(R.string.sign_up_pelbelia);
            this.signInFinished.setText(R.string.sign_in_finished);
            if (this.flipper.getDisplayedChild() == 1) {
                this.getActivity().setTitle(R.string.sign_in_homeowner_title);
            }
        } else {
            this.signUpName.setVisibility(android.view.View.VISIBLE);
            this.signUpPhone.setVisibility(android.view.View.VISIBLE);
            this.signUpCheckbox.setVisibility(android.view.View.VISIBLE);
            this.passwordRequirements.setVisibility(android.view.View.VISIBLE);
            this.signInForgotPassword.setVisibility(android.view.View.GONE);
            this.signInLocal.setVisibility(android.view.View.GONE);
            this.signInToggle.setText(R.string.sign_in_pelbelia);
            this.signInFinished.setText(R.string.sign_up_finished);
            if (this.flipper.getDisplayedChild() == 1) {
                this.getActivity().setTitle(R.string.sign_up_homeowner_title);
            }
        }
    }

    final void showForgotPasswordDialog()
    {
        android.view.View dialogView = android.view.LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_forgot_password, this.flipper, false);
        android.widget.EditText emailField = ((android.widget.EditText) dialogView.findViewById(R.id.dialog_forgot_password_email_address));
        new android.app.AlertDialog.Builder(this.getActivity()).setView(dialogView).setPositiveButton(R.string.button_submit, new ForgotPasswordSubmitClickListener(this, emailField)).setNegativeButton(R.string.button_cancel, null).setCancelable(true).show();
    }

    /**
     * Dismisses progress first, then offers retry or cancel with a contractor or homeowner
     * message.
     */
    final void showHubNotFoundDialog()
    {
        this.dismissProgress();
        new com.pelbelia.UI.views.TitleMessageDialog(this.getActivity()).setTitle(R.string.sign_in_local_hub_not_found_title).setMessage(com.pelbelia.UI.core.HubSession.getInstance().isContractorMode() ? R.string.sign_in_local_hub_not_found_message_contractor : R.string.sign_in_local_hub_not_found_message_homeowner).setPositiveButton(R.string.button_retry, new RetryHubSearchClickListener(this)).setNegativeButton(R.string.button_cancel, new CancelHubSearchClickListener(this)).show();
    }

    /**
     * Creates the contractor when none is saved, updates it when details differ, and skips the
     * network when nothing changed.
     */
    final void submitContractorSignUp()
    {
        this.showProgressWithMessage("Signing Up...");
        // Lowercased with Locale.US, as the homeowner email is.
        String email = this.contractorEmail.getText().toString().toLowerCase(java.util.Locale.US);
        String firstName = this.contractorFirstName.getText().toString();
        String lastName = this.contractorLastName.getText().toString();
        String companyName = this.contractorCompanyName.getText().toString();
        String phone = this.contractorPhone.getText().toString();
        // Id 0 is used because the comparison is against the saved contractor.
        com.pelbelia.UI.model.UserAccount2 account = new com.pelbelia.UI.model.UserAccount2(0L, email, firstName, lastName, companyName, phone);
        com.pelbelia.UI.model.UserAccount2 savedContractor = com.pelbelia.UI.core.HubSession.getInstance().getContractor();
        if (!account.equals(savedContractor)) {
            boolean isNew = false;
            if (savedContractor == null) {
                isNew = true;
            }
            ContractorSignUpSuccessListener successListener = new ContractorSignUpSuccessListener(this, isNew, account);
            ContractorSignUpErrorListener errorListener = new ContractorSignUpErrorListener(this, isNew, account);
            if (isNew) {
                com.pelbelia.UI.core.NetworkManager.getInstance().enqueue(new com.pelbelia.UI.api.CreateContractorRequest(email, firstName, lastName, companyName, phone, successListener, errorListener));
            } else {
                com.pelbelia.UI.core.NetworkManager.getInstance().enqueue(new com.pelbelia.UI.api.UpdateContractorRequest(savedContractor.userId, email, firstName, lastName, companyName, phone, successListener, errorListener));
            }
        } else {
            com.pelbelia.UI.core.HubSession.getInstance().setBypassContractor(false);
            this.dismissProgress();
            this.listener.onContractorSignUpComplete();
        }
    }

    final void submitHomeownerSignUp()
    {
        this.showProgressWithMessage("Signing Up...");
        // The push registration id is sent with the signup so this device can get notifications.
        String registrationId = com.pelbelia.UI.core.HubSession.getInstance().getGcmRegistrationId();
        String email = this.signInEmail.getText().toString().toLowerCase(java.util.Locale.US);
        String firstName = this.signUpFirstName.getText().toString();
        String lastName = this.signUpLastName.getText().toString();
        String phone = this.signUpPhone.getText().toString();
        com.pelbelia.UI.core.NetworkManager.getInstance().enqueue(new com.pelbelia.UI.api.UserSignupRequest(email, this.signInPassword.getText().toString(), firstName, lastName, phone, registrationId, new HomeownerSignUpSuccessListener(this, email, firstName, lastName, phone, registrationId), new HomeownerSignUpErrorListener(this)));
    }

    final void submitSignIn()
    {
        this.showProgressWithMessage("Signing In...");
        String email = this.signInEmail.getText().toString().toLowerCase(java.util.Locale.US);
        String registrationId = com.pelbelia.UI.core.HubSession.getInstance().getGcmRegistrationId();
        com.pelbelia.UI.core.NetworkManager.getInstance().enqueue(new com.pelbelia.UI.api.LoginRequest(email, this.signInPassword.getText().toString(), registrationId, new SignInSuccessListener(this, email, registrationId), new SignInErrorListener(this)));
    }

    /**
     * In demo mode it finishes local sign-in at once; otherwise it uses the selected hub or
     * searches for one, which needs Wi-Fi.
     */
    final void onSignInPressed()
    {
        if (!com.pelbelia.UI.core.HubSession.demoMode) {
            if (this.selectedHub != null) {
                this.showProgressWithMessage("Signing In...");
                this.signInToHub(this.selectedHub, this.hubPassword, false);
            } else {
                if (!this.isWifiConnected()) {
                    new com.pelbelia.UI.views.TitleMessageDialog(this.getActivity()).setTitle(R.string.sign_in_local_wifi_off_title).setMessage(R.string.sign_in_local_wifi_off_message).setPositiveButton(R.string.button_yes, new WifiOffDialogYesListener(this)).setNegativeButton(R.string.button_no, null).show();
                } else {
                    this.showProgressWithMessage("Finding Smart Hub...");
                    // Searches by the stored serial number and runs in the background.
                    new FindHubTask(this).execute(new String[] {com.pelbelia.UI.core.HubSession.getInstance().getSerialNumber()});
                }
            }
        } else {
            this.listener.onLocalSignInComplete();
        }
    }

    /**
     * Requests a token from the hub's API URL; retry is passed on to the request and both
     * listeners.
     */
    private void signInToHub(com.pelbelia.UI.model.ConnectionSettings hub, String password, boolean retry)
    {
        com.pelbelia.UI.core.NetworkManager.getInstance().enqueue(new com.pelbelia.UI.api.TokenRequest(com.pelbelia.UI.core.HubSession.buildApiUrl(hub.ipAddress), password, retry, new HubTokenSuccessListener(this, hub, retry, password), new HubTokenErrorListener(this, retry)));
    }
}
