/*
 * Downloads an update package over HTTPS in the background, writes it to a fixed file in the
 * external download directory and, on success, launches the package installer and closes the
 * hosting activity. onPreExecute holds a partial wake lock and shows the host's progress dialog,
 * background progress percentages update that dialog, and onPostExecute releases the lock and
 * either installs or offers a retry. The background step returns 200 on success, the server's
 * other status code, or -1 on an I/O failure.
 */
package com.pelbelia.UI.setup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.views.TitleMessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

class UpdateDownloadTask extends AsyncTask {
    private Context context;
    final VersionUpdateFragment host;
    /**
     * Created and acquired in onPreExecute and released in showResult, so it stays null until the
     * task has started.
     */
    private PowerManager.WakeLock wakeLock;

    public UpdateDownloadTask(VersionUpdateFragment fragment, Context context) {
        this.host = fragment;
        this.context = context;
    }

    protected Integer doInBackground(String... urls) {
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            File file;
            URL url = new URL(urls[0]);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // A non-200 status becomes the result, so showResult can pick the 404 and 500
            // messages; nothing is written to disk in that case.
            if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                return connection.getResponseCode();
            }
            // The length is -1 when the server does not send it; then no progress is published and
            // the dialog stays indeterminate.
            int contentLength = connection.getContentLength();
            String storagePath = Environment.getExternalStorageDirectory() + "/download/";
            File downloadDir = new File(storagePath);
            downloadDir.mkdirs();
            // showResult rebuilds the same fixed path, so the two must stay in step; any earlier
            // file there is overwritten.
            file = new File(downloadDir, "app.apk");
            fileOutputStream = new FileOutputStream(file);
            inputStream = connection.getInputStream();
            byte[] buffer = new byte[1024];
            long downloaded = 0;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                downloaded += read;
                if (contentLength > 0) {
                    // The product is computed as a long before dividing, so large files do not
                    // overflow; for example, 1024 of 2048 bytes gives 100*1024/2048 = 50.
                    publishProgress(new Integer[]{(int) ((100 * downloaded) / contentLength)});
                }
                fileOutputStream.write(buffer, 0, read);
            }
            return HttpsURLConnection.HTTP_OK;
        } catch (IOException e) {
            Log.e("UpdateVersionFragment", e.getMessage(), e);
            return -1;
        } finally {
            // A failure while releasing the resources replaces any result with -1.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.e("UpdateVersionFragment", e.getMessage(), e);
                return -1;
            }
        }
    }

    protected void showResult(Integer result) {
        // Runs on the UI thread after the background step; the wake lock is released first for
        // every outcome.
        wakeLock.release();
        host.progressDialog.dismiss();
        String message;
        switch (result.intValue()) {
            case HttpsURLConnection.HTTP_OK:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/download/app.apk"));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK starts the installer as its own task; the host activity
                // is finished right after.
                host.startActivity(intent);
                Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
                host.getActivity().finish();
                return;
            case HttpsURLConnection.HTTP_NOT_FOUND /*404*/:
                message = "File is not found";
                break;
            case HttpsURLConnection.HTTP_INTERNAL_ERROR /*500*/:
                message = "Server is not responding";
                break;
            // Covers -1 from an I/O failure as well as any other HTTP status.
            default:
                message = "Unknown error";
                break;
        }
        // Retry goes back through the host fragment, because an AsyncTask instance can be executed
        // only once.
        new TitleMessageDialog(host.getActivity()).setMessage(message).setPositiveButton(R.string.button_retry, new RetryClickListener5(this)).show();
    }

    protected void updateProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        // The first progress update switches the dialog from an indeterminate spinner to a 0 to
        // 100 bar.
        host.progressDialog.setIndeterminate(false);
        host.progressDialog.setMax(100);
        host.progressDialog.setProgress(progress[0]);
    }

    /**
     * The raw AsyncTask overrides below only cast their arguments and forward to the typed methods
     * above.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return doInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();
        host.progressDialog.setMessage("Updating...");
        host.progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }
}
