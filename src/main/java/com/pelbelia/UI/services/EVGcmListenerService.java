/*
 * Turns incoming GCM messages into system notifications that open SignInActivity carrying the
 * alert's id. onMessageReceived parses the alert JSON before checking the message text, then hands
 * both to showNotification.
 */
package com.pelbelia.UI.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.pelbelia.UI.activities.SignInActivity;
import com.ecoventsystems.pelbelia.R;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class EVGcmListenerService extends GcmListenerService {

    /**
     * Display a notification that opens the sign-in screen with the given alert id.
     *
     * @param message The GCM message to display.
     */
    private void showNotification(String message, long alertId) {
        Intent intent = new Intent(this, SignInActivity.class);
        // The full long id travels in this extra, while the request code below keeps only its low
        // 32 bits.
        intent.putExtra("alert_id", alertId);
        // CLEAR_TOP brings an existing SignInActivity forward by closing activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The alert id is the request code, so each notification keeps its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) alertId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Airwise")
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setContentText(message)
                .setTicker(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        // A random id per notification makes each one show separately instead of replacing the
        // last.
        int notifyId = new Random().nextInt();
        NotificationManager notificationManger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManger.notify(notifyId, notification);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            String message = data.getString("message");
            // A missing alert key yields "", which JSONObject rejects with JSONException, so
            // nothing is shown; the same happens when the alert has no id.
            JSONObject alert = new JSONObject(data.getString("alert", ""));

            // An empty or missing message skips the notification, but only after the alert has
            // parsed.
            if (!TextUtils.isEmpty(message)) {
                showNotification(message, alert.getLong("id"));
            }
        } catch (JSONException e) {
            return;
        }

    }

}
