/*
 * Drives the sign-in web pages shown in the fragment's flipper by intercepting every navigation.
 * Ordinary pages are loaded back into the same WebView. The redirect to the authorized path ends
 * sign-in and returns the flipper to the setup panel. Outside demo mode it then fetches that URL,
 * so TokenSuccessCallback can store and register the token.
 */
package com.pelbelia.UI.setup;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;

import com.ecoventsystems.pelbelia.R;

import java.util.ArrayList;

import com.pelbelia.UI.api.UrlRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.model.Location;

final class NestWebViewClient extends WebViewClient {
    final ThermostatNestSetupFragment host;

    NestWebViewClient(ThermostatNestSetupFragment thermostatNestSetupFragment) {
        host = thermostatNestSetupFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The fragment's listener must already be set through setListener, since it is called here
        // unconditionally.
        if (url.contains(host.authorizedPath) || url.contains("nest-login/authorized")) {
            host.flipper.setDisplayedChild(0);
            host.listener.onToggled(false);
            // Demo mode skips the token exchange, fills the list with three fixed locations and
            // jumps to state 2.
            if (HubSession.demoMode) {
                host.zones = new ArrayList();
                host.zones.add(new Location("Upstairs"));
                host.zones.add(new Location("Downstairs"));
                host.zones.add(new Location("Office"));
                if (host.zones.isEmpty()) {
                    host.setState(-1);
                } else {
                    host.zoneList.setAdapter(new ArrayAdapter(host.getActivity(), host.isReplacing() ? R.layout.simple_list_item_single_choice : R.layout.simple_list_item_multiple_choice, host.zones));
                    host.zoneList.setVisibility(View.VISIBLE);
                    host.setState(2);
                }
            } else {
                NetworkManager.getInstance().enqueue(new UrlRequest(url, new TokenSuccessCallback(this), new TokenErrorCallback(this)));
            }
        } else {
            // Keeping the page in this view means its later redirects also pass through this
            // method.
            view.loadUrl(url);
        }

        // Returning true tells the WebView the app handled the navigation, so it never loads the
        // URL on its own.
        return true;
    }
}
