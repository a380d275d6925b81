package com.pelbelia.UI.setup;

/**
 * Callbacks from the sign-in screen to its host; each means the user is signed in and the app
 * can go on.
 */
public interface SignInListener {
    /**
     * Signed in or signed up with the cloud account.
     */
    public void onSignInComplete();

    /**
     * Signed in to the hub with its password, or demo mode was entered.
     */
    public void onLocalSignInComplete();

    /**
     * A contractor sign-up finished; as with the others, the user is signed in.
     */
    public void onContractorSignUpComplete();
}
