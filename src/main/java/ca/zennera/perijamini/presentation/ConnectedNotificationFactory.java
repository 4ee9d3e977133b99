/*
 * Builds an ongoing notification whose text comes from the notification_connected_text resource
 * and whose title is the app name. buildNotification() registers the notification channel on API
 * 26 and later. It then creates two PendingIntents: one opens MainActivity, and one starts
 * DataTransferService with a boolean disconnect extra. Both are attached as actions to a big-text
 * notification posted to that same channel id.
 */
package ca.zennera.perijamini.presentation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ca.zennera.perijamini.R;
import ca.zennera.perijamini.presentation.perija_screen.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import util.AndroidVersions;

public final class ConnectedNotificationFactory {

    private final Context context;
    private final NotificationManager notificationManager;

    public ConnectedNotificationFactory(
            Context context,
            NotificationManager notificationManager
    ) {
        // A null argument throws here, at construction, so buildNotification() can use both fields
        // without null checks.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");
        this.context = context;
        this.notificationManager = notificationManager;
    }

    public final Notification buildNotification() {
        String text = context.getString(R.string.notification_connected_text);
        Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
        String title = context.getString(R.string.app_name);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not add a second one, so repeated builds leave a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id here is repeated literally in the builder below, and the two must stay
            // identical for the notification to post into this channel.
            notificationManager.createNotificationChannel(new NotificationChannel("while_in_use_channel_perija_mini", title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        androidx.core.app.NotificationCompat.BigTextStyle bigTextStyle = new androidx.core.app.NotificationCompat.BigTextStyle().bigText(text).setBigContentTitle(title);
        Intrinsics.checkNotNullExpressionValue(bigTextStyle, "setBigContentTitle(...)");
        Intent activity = new Intent(context, MainActivity.class);
        Intent disconnectIntent = new Intent(context, DataTransferService.class);
        // Setting true under this key is the only thing that sets this start intent apart from any
        // other DataTransferService intent built without it.
        disconnectIntent.putExtra("ca.zennera.perijamini.extra.DISCONNECT_DEVICE_FROM_NOTIFICATION", true);
        int flag;
        // From API 31 (S) every PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE.
        // FLAG_UPDATE_CURRENT makes a rebuild replace the extras of the existing matching
        // PendingIntent instead of keeping the old ones.
        if(AndroidVersions.Companion.isAtLeast(Build.VERSION_CODES.S)) {
             flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Request code 0 and the same target component give every call the same PendingIntent
        // identity, so rebuilding the notification reuses one disconnect intent instead of adding
        // more.
        PendingIntent disconnectPendingIntent = PendingIntent.getService(
                context,
                0,
                disconnectIntent,
                flag);
        PendingIntent activityPendingIntent;
        if (AndroidVersions.Companion.isAtLeast(Build.VERSION_CODES.S)) {
            // This also uses request code 0, but getActivity and getService PendingIntents are
            // distinct, so the two do not collide. Below API 31, flag 0 keeps the default
            // behaviour.
            activityPendingIntent = PendingIntent.getActivity(context, 0, activity, PendingIntent.FLAG_MUTABLE);
        } else {
            activityPendingIntent = PendingIntent.getActivity(context, 0, activity, 0);
        }
        // DEFAULT_ALL requests the default sound, vibration and lights, and VISIBILITY_PUBLIC
        // allows the full content on the lock screen.
        Notification build = new androidx.core.app.NotificationCompat.Builder(
                context,
                "while_in_use_channel_perija_mini"
        ).setStyle(
                bigTextStyle
        ).setContentTitle(
                title
        ).setContentText(
                text
        ).setSmallIcon(
                R.mipmap.ic_launcher
        ).setDefaults(
                Notification.DEFAULT_ALL
        ).setOngoing(
                true
        ).setVisibility(
                androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC
        ).addAction(
                R.drawable.btn_circle_full_green,
                context.getString(R.string.notification_action_launch_activity),
                activityPendingIntent
        ).addAction(
                R.drawable.ic_cancel_base_100_24,
                context.getString(R.string.disconnect_device_button_text),
                disconnectPendingIntent
        ).build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        return build;
    }
}
