/*
 * Retry button handler for the failed-download dialog; it asks the hosting update fragment to
 * start the download again.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class RetryClickListener5 implements DialogInterface.OnClickListener {
    final UpdateDownloadTask task;

    RetryClickListener5(UpdateDownloadTask updateDownloadTask) {
        this.task = updateDownloadTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.host.startDownload();
    }
}
