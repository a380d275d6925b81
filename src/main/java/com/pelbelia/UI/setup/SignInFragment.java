/*
 * Runs the sign-in screen as a ViewFlipper of pages whose titles come from the sign_in_title
 * array. One inflated layout holds the fields for the welcome choices, homeowner sign-in or
 * sign-up, contractor details and local hub sign-in. Small listener classes hold this fragment and
 * call its package-private methods; those methods read or validate the fields, show progress and
 * enqueue requests through NetworkManager with listener objects that handle the replies.
 * selectedHub and hubPassword carry a found hub into the next sign-in press. Completion is
 * reported through the SignInListener passed to setListener.
 */
package com.pelbelia.UI.setup;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.CreateContractorRequest;
import com.pelbelia.UI.api.LoginRequest;
import com.pelbelia.UI.api.TokenRequest;
import com.pelbelia.UI.api.UpdateContractorRequest;
import com.pelbelia.UI.api.UserSignupRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.format.SpanUtils;
import com.pelbelia.UI.model.ConnectionSettings;
import com.pelbelia.UI.model.UserAccount2;
import com.pelbelia.UI.views.TitleMessageDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SignInFragment extends BaseFragment {
    /**
     * Google account names offered as email suggestions. The list is null until loaded and is
     * reset to null in onDestroyView, so the next view reloads it.
     */
    private List accountNames;
    private EditText contractorCompanyName;
    private EditText contractorEmail;
    private EditText contractorFirstName;
    private EditText contractorLastName;
    private EditText contractorPhone;
    private ViewFlipper flipper;
    /**
     * Password for selectedHub, reused by onSignInPressed; it is cleared when the view is
     * destroyed.
     */
    String hubPassword;
    /**
     * Mirrors the last setSignUpMode call; it starts as false.
     */
    boolean isSignUp;
    EditText signInEmail;
    private View signInForgotPassword;
    private Button signInFinished;
    private View signInLocal;
    EditText signInLocalPassword;
    EditText signInPassword;
    private TextView signInToggle;
    /**
     * When this is non-null, a sign-in press goes straight to a token request on this hub instead
     * of searching the network.
     */
    ConnectionSettings selectedHub;
    EditText signUpFirstName;
    CheckBox signUpCheckbox;
    EditText signUpLastName;
    EditText signUpPhone;
    private View signUpName;
    private View passwordRequirements;
    /**
     * TermsLinkSpan reads and sets this flag to tell the first terms link click apart from later
     * ones.
     */
    boolean termsLinkClicked;
    WifiManager wifiManager;
    boolean signInPending;
    /**
     * Receives completion callbacks; this class calls it without a null check.
     */
    SignInListener listener;

    public SignInFragment()
    {
        this.isSignUp = false;
        this.signInPending = false;
        this.termsLinkClicked = false;
    }

    /**
     * Attaches Google account name suggestions to the homeowner and contractor email fields. This
     * happens only on API 21 and up and only when GET_ACCOUNTS is granted; without either, both
     * fields stay without suggestions.
     */
    final void loadAccountNames()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FragmentActivity activity = this.getActivity();
            // Runs once a view; a non-null list means the adapters are already set.
            if ((ContextCompat.checkSelfPermission(activity, android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) && (this.accountNames == null)) {
                Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
                if (accounts != null) {
                    this.accountNames = new ArrayList(accounts.length);
                    for (Account account : accounts) {
                        // Null entries are skipped, so the list may be shorter than the array.
                        if (account != null) {
                            this.accountNames.add(account.name);
                        }
                    }
                    ((AutoCompleteTextView) this.signInEmail).setAdapter(new ArrayAdapter(activity, R.layout.simple_spinner_dropdown_item, this.accountNames));
                    ((AutoCompleteTextView) this.contractorEmail).setAdapter(new ArrayAdapter(activity, R.layout.simple_spinner_dropdown_item, this.accountNames));
                }
            }
        }
    }

    /**
     * Assumes the host is an AppCompatActivity with a support action bar; both calls show or hide
     * the up arrow together.
     */
    private void setHomeButtonEnabled(boolean enabled)
    {
        ((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        ((AppCompatActivity) this.getActivity()).getSupportActionBar().setHomeButtonEnabled(enabled);
    }

    /**
     * Requires at least eight characters, with at least one digit, one uppercase ASCII letter and
     * one lowercase ASCII letter. A failure also shows a toast and tracks an event, so callers
     * only branch on the result. Example: Password1 passes, while password1 fails because it has
     * no uppercase letter.
     */
    boolean isPasswordValid(EditText passwordField)
    {
        boolean valid;
        String password = passwordField.getText().toString();
        // matches() must match the whole string, hence the leading and trailing .* in each
        // pattern; the checks stop at the first rule that fails.
        if ((password.length() < 8) || ((!password.matches(".*\\d+.*")) || ((!password.matches(".*[A-Z]+.*")) || (!password.matches(".*[a-z]+.*"))))) {
            Toast.makeText(this.getActivity(), R.string.password_requirements, Toast.LENGTH_SHORT).show();
            this.trackEvent("Password Not Legal");
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * True only when Wi-Fi is on and the connection info reports a network id other than -1, which
     * Android returns when no network is connected.
     */
    private boolean isWifiConnected()
    {
        boolean connected;
        if (this.wifiManager.isWifiEnabled()) {
            WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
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
     * Moves to a page using backward slide animations, then restores the forward ones so later
     * page changes slide the usual way. Page 0 hides the up arrow and every other page shows it.
     * The title is the page's entry in sign_in_title, so that array needs an entry for each page.
     */
    private void navigateTo(int page)
    {
        this.hideKeyboard();
        Activity activity = this.getActivity();
        this.flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_left));
        this.flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_right));
        this.flipper.setDisplayedChild(page);
        if (page == 0) {
            this.setHomeButtonEnabled(false);
        } else {
            this.setHomeButtonEnabled(true);
        }
        activity.setTitle(this.getResources().getStringArray(R.array.sign_in_title)[page]);
        this.flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
        this.flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));
    }

    /**
     * Shows a page without switching to the backward animations, and always enables the up arrow,
     * even for page 0.
     */
    public void restoreTo(int page)
    {
        this.hideKeyboard();
        this.flipper.setDisplayedChild(page);
        this.setHomeButtonEnabled(true);
        this.getActivity().setTitle(this.getResources().getStringArray(R.array.sign_in_title)[page]);
    }

    /**
     * On page 0 this returns false so the caller applies its default back action. Page 2 steps
     * back to page 1, and any other page returns to page 0 (for example, page 3 goes to 0). Each
     * call tracks an event, even when the back press is not handled.
     */
    public boolean handleBack()
    {
        boolean handled;
        this.trackEvent("Tapped Back");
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

    /**
     * Uses signInLocalPassword's window token to close the soft keyboard for the window; after
     * onDestroyView that field is null and the call does nothing.
     */
    public void hideKeyboard()
    {
        if (this.signInLocalPassword != null) {
            ((InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.signInLocalPassword.getWindowToken(), 0);
        }
    }

    /**
     * Inflates the layout, binds the fields, prefills the contractor details, wires the click
     * listeners and starts in sign-in mode.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        Activity activity = this.getActivity();
        this.flipper = (ViewFlipper) view.findViewById(R.id.room_setup_flipper);
        // Forward slide animations are the default; navigateTo swaps them only for its own move.
        this.flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
        this.flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));
        this.signUpName = view.findViewById(R.id.sign_up_name);
        this.signUpFirstName = (EditText) view.findViewById(R.id.sign_up_first_name);
        this.signUpLastName = (EditText) view.findViewById(R.id.sign_up_last_name);
        this.signUpPhone = (EditText) view.findViewById(R.id.sign_up_phone_number);
        this.signUpCheckbox = (CheckBox) view.findViewById(R.id.sign_up_checkbox);
        this.passwordRequirements = view.findViewById(R.id.sign_up_password_requirements);
        this.signInEmail = (EditText) view.findViewById(R.id.sign_in_email);
        this.signInPassword = (EditText) view.findViewById(R.id.sign_in_password);
        this.signInLocalPassword = (EditText) view.findViewById(R.id.sign_in_local_password);
        this.signInForgotPassword = view.findViewById(R.id.sign_in_forgot_password);
        this.signInLocal = view.findViewById(R.id.sign_in_local);
        this.signInToggle = (TextView) view.findViewById(R.id.sign_in_toggle);
        this.signInFinished = (Button) view.findViewById(R.id.sign_in_finished);
        this.contractorFirstName = (EditText) view.findViewById(R.id.sign_up_contractor_first_name);
        this.contractorLastName = (EditText) view.findViewById(R.id.sign_up_contractor_last_name);
        this.contractorEmail = (EditText) view.findViewById(R.id.sign_up_contractor_email);
        this.contractorCompanyName = (EditText) view.findViewById(R.id.sign_up_contractor_company_name);
        this.contractorPhone = (EditText) view.findViewById(R.id.sign_up_contractor_phone_number);
        // A saved contractor prefills the contractor form, so a later submit can detect unchanged
        // details.
        UserAccount2 contractor = HubSession.getInstance().getContractor();
        if (contractor != null) {
            this.contractorFirstName.setText(contractor.firstName);
            this.contractorLastName.setText(contractor.lastName);
            this.contractorEmail.setText(contractor.email);
            this.contractorCompanyName.setText(contractor.businessName);
            this.contractorPhone.setText(contractor.phoneNumber);
        }
        // The terms text becomes a link span whose clicks go to TermsLinkSpan; LinkMovementMethod
        // is needed for the span to receive taps.
        this.signUpCheckbox.setText(SpanUtils.linkify(this.getString(R.string.sign_up_terms), this.getString(R.string.sign_up_terms_link), new TermsLinkSpan(this), this.getResources().getColor(R.color.button_secondary)));
        this.signUpCheckbox.setMovementMethod(new LinkMovementMethod());
        view.findViewById(R.id.welcome_homeowner).setOnClickListener(new HomeownerWelcomeClickListener(this));
        this.signInToggle.setOnClickListener(new SignInToggleClickListener(this));
        view.findViewById(R.id.welcome_contractor).setOnClickListener(new ContractorWelcomeClickListener(this));
        this.signInFinished.setOnClickListener(new SignInFinishedClickListener(this));
        view.findViewById(R.id.sign_in_local_finished).setOnClickListener(new LocalSignInFinishedClickListener(this));
        this.signInLocal.setOnClickListener(new LocalSignInClickListener(this));
        view.findViewById(R.id.welcome_demo).setOnClickListener(new DemoWelcomeClickListener(this));
        view.findViewById(R.id.sign_up_contractor_finished).setOnClickListener(new ContractorSignUpFinishedClickListener(this));
        this.signInForgotPassword.setOnClickListener(new ForgotPasswordClickListener(this));
        ImageView passwordToggle = ((ImageView) view.findViewById(R.id.sign_in_password_toggle));
        passwordToggle.setOnClickListener(new PasswordToggleClickListener(this, passwordToggle));
        this.wifiManager = ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE));
        this.setHomeButtonEnabled(false);
        this.loadAccountNames();
        // Must run after all the views are bound, since it touches the sign-up fields and the
        // flipper.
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

    @Override
    public void onResume()
    {
        // Every resume calls exitDemoMode, so demo mode never outlasts a return to this screen.
        super.onResume();
        HubSession.getInstance().exitDemoMode();
    }

    public void setListener(SignInListener listener)
    {
        this.listener = listener;
    }

    /**
     * Sign-up shows the name, phone, terms and password-requirement fields and hides
     * forgot-password and local sign-in; sign-in does the reverse. Button texts follow the mode,
     * and the activity title changes only while page 1 is displayed.
     */
    void setSignUpMode(boolean signUp)
    {
        this.isSignUp = signUp;
        if (!signUp) {
            this.signUpName.setVisibility(View.GONE);
            this.signUpPhone.setVisibility(View.GONE);
            this.signUpCheckbox.setVisibility(View.GONE);
            this.passwordRequirements.setVisibility(View.GONE);
            this.signInForgotPassword.setVisibility(View.VISIBLE);
            this.signInLocal.setVisibility(View.VISIBLE);
            this.signInToggle.setText(R.string.sign_up_pelbelia);
            this.signInFinished.setText(R.string.sign_in_finished);
            if (this.flipper.getDisplayedChild() == 1) {
                this.getActivity().setTitle(R.string.sign_in_homeowner_title);
            }
        } else {
            this.signUpName.setVisibility(View.VISIBLE);
            this.signUpPhone.setVisibility(View.VISIBLE);
            this.signUpCheckbox.setVisibility(View.VISIBLE);
            this.passwordRequirements.setVisibility(View.VISIBLE);
            this.signInForgotPassword.setVisibility(View.GONE);
            this.signInLocal.setVisibility(View.GONE);
            this.signInToggle.setText(R.string.sign_in_pelbelia);
            this.signInFinished.setText(R.string.sign_up_finished);
            if (this.flipper.getDisplayedChild() == 1) {
                this.getActivity().setTitle(R.string.sign_up_homeowner_title);
            }
        }
    }

    /**
     * The flipper serves only as the layout parent for the dialog view's layout params and the
     * view is not attached to it. The email field goes to the submit listener, and cancel just
     * closes the dialog.
     */
    final void showForgotPasswordDialog()
    {
        View dialogView = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_forgot_password, this.flipper, false);
        EditText emailField = ((EditText) dialogView.findViewById(R.id.dialog_forgot_password_email_address));
        new AlertDialog.Builder(this.getActivity()).setView(dialogView).setPositiveButton(R.string.button_submit, new ForgotPasswordSubmitClickListener(this, emailField)).setNegativeButton(R.string.button_cancel, null).setCancelable(true).show();
    }

    /**
     * Progress is dismissed before the dialog appears. Contractor mode selects its own message,
     * and the retry and cancel buttons go to their own listeners.
     */
    final void showHubNotFoundDialog()
    {
        this.dismissProgress();
        new TitleMessageDialog(this.getActivity()).setTitle(R.string.sign_in_local_hub_not_found_title).setMessage(HubSession.getInstance().isContractorMode() ? R.string.sign_in_local_hub_not_found_message_contractor : R.string.sign_in_local_hub_not_found_message_homeowner).setPositiveButton(R.string.button_retry, new RetryHubSearchClickListener(this)).setNegativeButton(R.string.button_cancel, new CancelHubSearchClickListener(this)).show();
    }

    /**
     * Builds an account with user id 0 from the form and compares it with the saved contractor.
     * When equals holds, nothing is sent: the bypass flag is cleared and completion is reported at
     * once. Otherwise a null saved contractor leads to a create request, and an existing one leads
     * to an update keyed by its user id. Both listeners get the isNew flag and the new account.
     */
    final void submitContractorSignUp()
    {
        this.showProgressWithMessage("Signing Up...");
        // Lowercased with Locale.US, as the homeowner email is.
        String email = this.contractorEmail.getText().toString().toLowerCase(Locale.US);
        String firstName = this.contractorFirstName.getText().toString();
        String lastName = this.contractorLastName.getText().toString();
        String companyName = this.contractorCompanyName.getText().toString();
        String phone = this.contractorPhone.getText().toString();
        UserAccount2 account = new UserAccount2(0L, email, firstName, lastName, companyName, phone);
        UserAccount2 savedContractor = HubSession.getInstance().getContractor();
        if (!account.equals(savedContractor)) {
            boolean isNew = false;
            if (savedContractor == null) {
                isNew = true;
            }
            ContractorSignUpSuccessListener successListener = new ContractorSignUpSuccessListener(this, isNew, account);
            ContractorSignUpErrorListener errorListener = new ContractorSignUpErrorListener(this, isNew, account);
            if (isNew) {
                NetworkManager.getInstance().enqueue(new CreateContractorRequest(email, firstName, lastName, companyName, phone, successListener, errorListener));
            } else {
                NetworkManager.getInstance().enqueue(new UpdateContractorRequest(savedContractor.userId, email, firstName, lastName, companyName, phone, successListener, errorListener));
            }
        } else {
            HubSession.getInstance().setBypassContractor(false);
            this.dismissProgress();
            this.listener.onContractorSignUpComplete();
        }
    }

    /**
     * Sends a homeowner sign-up with the lowercased email, the password as typed, the name, the
     * phone and the GCM registration id; the success listener receives the same values.
     */
    final void submitHomeownerSignUp()
    {
        this.showProgressWithMessage("Signing Up...");
        String registrationId = HubSession.getInstance().getGcmRegistrationId();
        // Lowercasing with Locale.US keeps the result independent of the device locale, such as
        // Turkish rules for I.
        String email = this.signInEmail.getText().toString().toLowerCase(Locale.US);
        String firstName = this.signUpFirstName.getText().toString();
        String lastName = this.signUpLastName.getText().toString();
        String phone = this.signUpPhone.getText().toString();
        NetworkManager.getInstance().enqueue(new UserSignupRequest(email, this.signInPassword.getText().toString(), firstName, lastName, phone, registrationId, new HomeownerSignUpSuccessListener(this, email, firstName, lastName, phone, registrationId), new HomeownerSignUpErrorListener(this)));
    }

    /**
     * Signs in with the lowercased email and the password as typed. Replies go to the sign-in
     * listeners, which also receive the email and the registration id.
     */
    final void submitSignIn()
    {
        this.showProgressWithMessage("Signing In...");
        String email = this.signInEmail.getText().toString().toLowerCase(Locale.US);
        String registrationId = HubSession.getInstance().getGcmRegistrationId();
        NetworkManager.getInstance().enqueue(new LoginRequest(email, this.signInPassword.getText().toString(), registrationId, new SignInSuccessListener(this, email, registrationId), new SignInErrorListener(this)));
    }

    /**
     * Demo mode completes local sign-in at once, without any network call. Otherwise a known hub
     * gets a token request with the stored password and no retry. With no hub, Wi-Fi must be
     * connected, or else a Wi-Fi-off dialog appears whose yes button goes to
     * WifiOffDialogYesListener. When Wi-Fi is connected, a FindHubTask searches for the hub using
     * the saved serial number.
     */
    final void onSignInPressed()
    {
        if (!HubSession.demoMode) {
            if (this.selectedHub != null) {
                this.showProgressWithMessage("Signing In...");
                this.signInToHub(this.selectedHub, this.hubPassword, false);
            } else {
                if (!this.isWifiConnected()) {
                    new TitleMessageDialog(this.getActivity()).setTitle(R.string.sign_in_local_wifi_off_title).setMessage(R.string.sign_in_local_wifi_off_message).setPositiveButton(R.string.button_yes, new WifiOffDialogYesListener(this)).setNegativeButton(R.string.button_no, null).show();
                } else {
                    this.showProgressWithMessage("Finding Smart Hub...");
                    new FindHubTask(this).execute(new String[] {HubSession.getInstance().getSerialNumber()});
                }
            }
        } else {
            this.listener.onLocalSignInComplete();
        }
    }

    /**
     * Requests a hub token from the API URL built from the hub's IP address. The retry flag and
     * password also go to the success listener, and the retry flag goes to the error listener.
     */
    private void signInToHub(ConnectionSettings hub, String password, boolean retry)
    {
        NetworkManager.getInstance().enqueue(new TokenRequest(HubSession.buildApiUrl(hub.ipAddress), password, retry, new HubTokenSuccessListener(this, hub, retry, password), new HubTokenErrorListener(this, retry)));
    }
}
