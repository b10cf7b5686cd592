/*
 * Broadcast receiver that posts a fixed notification on every broadcast. Tapping it opens
 * StockYard with its declared parent screens behind it. On Android O and later a channel with the
 * same id is created before the notification is posted.
 */
package com.syvemex.teemageprecastin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Used both for the builder and for the NotificationChannel; both must match or the
     * notification is not tied to the created channel.
     */
    private static final String CHANNEL_ID = "com.example.notificationDemo.channelId";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent notifyIntent = new Intent(context,StockYard.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds StockYard's declared parent activities, so back from StockYard goes to them instead
        // of leaving the app.
        stackBuilder.addParentStack(StockYard.class);
        stackBuilder.addNextIntent(notifyIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each broadcast.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);
        // The channel must be set before build() for it to apply to the notification
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }
        final Notification notification = builder.setContentTitle("Stock Yard Team")
                .setContentText("Timing Completed this Barcode..")
                .setTicker("New Message Alert!")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent).build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "NotificationDemo";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            // Creating a channel whose id already exists does not reset it, so each broadcast may
            // call this.
            notificationManager.createNotificationChannel(mChannel);
        }
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notification);
    }
}
