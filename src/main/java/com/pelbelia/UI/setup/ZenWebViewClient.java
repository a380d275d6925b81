/*
 * Ends the loading spinner when a page finishes: the progress bar, set indeterminate and visible
 * in onCreateView, is reset and hidden.
 */
package com.pelbelia.UI.setup;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ZenWebViewClient extends WebViewClient {

    final ZenSetupFragment fragment;

    ZenWebViewClient(ZenSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.progressBar.setIndeterminate(false);
        fragment.progressBar.setVisibility(View.GONE);
    }
}
