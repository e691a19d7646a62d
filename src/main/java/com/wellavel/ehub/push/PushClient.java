package com.wellavel.ehub.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessaging;
import com.wellavel.ehub.util.eHubApplication;

import app.actions.PushType;

/**
 * Push set-up at application start: init creates the notification channel of every push type, so
 * FcmIntentService can post to it, and start lets Firebase Messaging fetch the device token.
 */
public class PushClient {

    public void init(eHubApplication application) {
        // Notification channels exist only from Android O; on older versions notifications are
        // posted without one, so there is nothing to set up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = application.getSystemService(NotificationManager.class);
        for (PushType type : PushType.values()) {
            // Channels that already exist are left as they are; only missing ones are created,
            // with the channel id also used as the name the user sees.
            if (notificationManager.getNotificationChannel(type.getChannelId()) == null) {
                notificationManager.createNotificationChannel(new NotificationChannel(type.getChannelId(),
                        type.getChannelId(), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    public void start() {
        // With auto init on, Firebase Messaging creates the device token by itself.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }
}
