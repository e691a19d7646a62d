/*
 * Receives Firebase data messages and shows a notification only when the message's userid matches
 * the signed-in user's user name, logging an analytics event in both cases. The numeric typeId in
 * the data selects a PushType, which supplies the notification channel, the icon and the analytics
 * name.
 */
package com.wellavel.ehub.push;

import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.user.UserManager;

import java.util.Map;

import org.ehub1100.eh.ui.R;

import app.actions.PushType;

public class FcmIntentService extends FirebaseMessagingService {

    private void trackPushReceived(RemoteMessage remoteMessage) {
        PushType pushType = PushType.fromTypeId(Integer.parseInt(remoteMessage.getData().get("typeId")));
        AnalyticsManager.getInstance(getBaseContext()).logEvent(AnalyticsEvent.PUSH_RECEIVED, pushType.getAnalyticsName(), null);
    }

    private void handlePush(RemoteMessage remoteMessage) {
        // Messages with no data payload are only logged; nothing is shown or tracked.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            String userId = remoteMessage.getData().get("userid");
            // A missing userid, or one for another account, is suppressed and counted under a
            // separate analytics label.
            if (userId != null && userId.equals(UserManager.getUser().getUserName())) {
                showNotification(remoteMessage);
                trackPushReceived(remoteMessage);
            } else {
                Log.d(this.getClass().getSimpleName(), "Push notification suppressed due to userId mismatch.");

                // Track suppressed pushes
                AnalyticsManager.getInstance(getBaseContext()).logEvent(AnalyticsEvent.PUSH_RECEIVED, "push_userid_mismatch", null);
            }
        } else {
            Log.e(this.getClass().getSimpleName(), "Received push with no data.");
        }
    }

    private void showNotification(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // typeId is parsed with Integer.parseInt, so a message without a numeric typeId throws
        // here before anything is shown.
        PushType type = PushType.fromTypeId(Integer.parseInt(data.get("typeId")));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, type.getChannelId())
                .setContentTitle(data.get("title"))
                .setContentText(data.get("text"))
                .setSmallIcon(type.getIconResId())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(NotificationIntents.buildPushIntent(this, data))
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.primary));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is always 0, so a new push replaces any notification still shown from an earlier
        // one.
        notificationManager.notify(0, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        handlePush(remoteMessage);
    }
}
