/*
 * Checks that a data-only push handled by FCMService posts one notification whose title and text
 * come from the data fields and whose content intent targets ActDeepLink with the urlscheme value
 * as its data.
 */
package com.bratalia.pocketdols.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.bratalia.pocketdols.activity.ActDeepLink;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push becomes a notification that opens its link through ActDeepLink. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void pushWithLinkShowsNotificationOpeningTheLink() {
        Context app = RuntimeEnvironment.getApplication();
        // The service is built and created by Robolectric and its handler is called directly, with
        // no Firebase delivery involved.
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Stellar").addData("body", "A new post")
                .addData("urlscheme", "pocketdols://feed/1/7").build());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the message.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Stellar", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new post", n.extras.getString(Notification.EXTRA_TEXT));
        // The PendingIntent's shadow returns the Intent it wraps, so its target and data can be
        // checked.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ActDeepLink.class.getName(), open.getComponent().getClassName());
        assertEquals("pocketdols://feed/1/7", open.getDataString());
    }
}
