package com.pelbelia.UI.setup;

import com.pelbelia.UI.discovery.DiscoveryTask;
import com.pelbelia.UI.model.ConnectionSettings;

/**
 * Hub search for the local sign-in: a found hub is signed in to, and none gives the hub-not-found
 * dialog.
 */
class FindHubTask extends DiscoveryTask {

    final SignInFragment fragment;

    FindHubTask(SignInFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDeviceFound(ConnectionSettings connection)
    {
        // The search takes seconds; a fragment that has left its activity gets nothing.
        if (fragment.isAdded())
        {
            // A null connection means the search ended without finding a hub.
            if (connection != null)
            {
                // With a hub selected, signing in goes straight to the token request.
                fragment.selectedHub = connection;
                // The same entry point as the sign-in button, now with selectedHub set.
                fragment.onSignInPressed();
            }
            else
            {
                fragment.showHubNotFoundDialog();
            }
        }
    }
}
