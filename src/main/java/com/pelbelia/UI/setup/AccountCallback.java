/*
 * Turns the result of a hub search into the LoadingFragment's next step. A found hub is stored on
 * the fragment. If the session already holds a token, the connection is saved and content is
 * decided straight away; otherwise settings are loaded. A null result falls back to a stored
 * serial number if one exists, and shows failure otherwise.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.discovery.DiscoveryTask;
import com.pelbelia.UI.model.ConnectionSettings;

class AccountCallback extends DiscoveryTask {


    final LoadingFragment fragment;

    AccountCallback(LoadingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDeviceFound(ConnectionSettings connection)
    {
        if (connection != null)
        {
            fragment.hubInfo = connection;
            if (HubSession.getInstance().hasStoredToken())
            {
                HubSession.getInstance().saveConnection(fragment.hubInfo);
                fragment.decideContent();
            }
            else
            {
                fragment.loadSettings();
            }
        }
        else
        {
            if (HubSession.getInstance().hasSerialNumber())
            {
                // no hub found: use the stored session
                fragment.decideContent();
            }
            else
            {
                // no hub found and nothing stored
                fragment.showFailure();
            }
        }
    }
}
