/*
 * Sends two broadcasts to NotificationReceiver and checks that they leave one notification only,
 * with the stock-yard title and text. Its content intent must open StockYard.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;

public class NotificationReceiverTest extends AppTest {

    @Test
    public void aBroadcastPostsOneNotificationThatOpensTheStockYard() {
        // Two broadcasts are sent, so the count of 1 below shows that the second one does not add
        // a second notification.
        context().sendBroadcast(new Intent(context(), NotificationReceiver.class));
        context().sendBroadcast(new Intent(context(), NotificationReceiver.class));
        idle();
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Stock Yard Team", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Timing Completed this Barcode..", notification.extras.getString(Notification.EXTRA_TEXT));
        // The pending intent's saved intent names the screen a tap opens.
        assertEquals(StockYard.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
