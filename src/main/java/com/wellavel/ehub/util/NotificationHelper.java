/*
 * Posts and cancels notifications through the system NotificationManager taken from the
 * application-wide context, under either a caller-chosen id or a random one that is returned so it
 * can be cancelled later.
 */
package com.wellavel.ehub.util;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import java.util.Random;

public class NotificationHelper {

    /**
     * Fixed ids; posting again under the same id replaces the shown notification.
     */
    public static final int ID_IMAGE_UPLOAD = 1;
    public static final int ID_DOWNLOAD = 2;

    public static int sendNotification(NotificationCompat.Builder builder) {
        Random random = new Random();
        // Range 0 to 9999, so a random id can match another one or ID_IMAGE_UPLOAD or ID_DOWNLOAD
        // and replace that notification.
        int no = random.nextInt(10000);
        notify(no, builder);
        return no;
    }

    public static void sendNotification(int notificationId, NotificationCompat.Builder builder) {
        notify(notificationId, builder);
    }

    public static void cancel(int notificationId) {
        NotificationManager mNotificationManager = (NotificationManager) eHubApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationId);
    }

    private static void notify(int id, NotificationCompat.Builder builder) {
        NotificationManager mNotifyMgr =
                (NotificationManager) eHubApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(id, builder.build());
    }
}
