/*
 * Volley listener that StatusPresenter registers with the status sync manager. On each response it
 * rebuilds the text through the presenter's getStatusText and does not read the response object.
 */
package com.pelbelia.UI.views;

import android.text.TextUtils;

import com.android.volley.Response;
import com.pelbelia.UI.model.SystemStatus;
import com.ecoventsystems.pelbelia.R;

class StatusListener implements Response.Listener {
    final StatusPresenter owner;

    StatusListener(StatusPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        onStatusUpdate((SystemStatus) response);
    }

    /**
     * When the status updates and no progress is showing, replace the status text
     */
    public void onStatusUpdate(SystemStatus update) {
        // Progress 0 means no sync animation is running. While the bar moves, the text is left for
        // showFinalStatus to set. An empty rebuilt text shows the error string.
        if (owner.progressBar.getProgress() == 0) {
            String text = owner.getStatusText();
            if (!TextUtils.isEmpty(text)) {
                owner.contentsText.setText(text);
            } else {
                owner.contentsText.setText(R.string.system_status_contents_error);
            }
        }
    }
}
