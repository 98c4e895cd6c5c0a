package com.zenlator.jtgj.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageNotificationHelperTest {

    @Test
    public void newChatMessageIsNotifiedAndOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();

        MessageNotificationHelper.showChatNotification(app, "赵六", "明天的会改到下午", 7);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(7);
        assertEquals("赵六", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("明天的会改到下午", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getPackageName() + ".chatMsg", n.getChannelId());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.zenlator.jtgj.activity.welcome.WelcomeActivity", open.getComponent().getClassName());
    }
}
