/*
 * Checks the push service end to end. The test waits for the home count of 7, then presses the
 * start button on NotificationActivity. Robolectric records that request without running the
 * service, so the test builds it by hand from the recorded Intent. After checking the
 * notification's title, text and target activity, the test presses the stop button, cancels the
 * notifications and destroys the service, then waits for the service's MessageThread to end.
 */
package com.lorvato.xfsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorvato.xfsapp.Service.NotificationService;
import com.lorvato.xfsapp.view.BaseActivity;
import com.lorvato.xfsapp.view.MainActivity;
import com.lorvato.xfsapp.view.NotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The push service: started and stopped from its screen, it posts the home screen's pending count. */
public class NotificationTest extends AppTestBase {

    @Test
    public void serviceStartedFromItsScreenPostsThePendingCountAndStops() {
        MainActivity home = login("zhangsan", "123456");
        // 7 is the pending total from the home badges, the number the notification must repeat.
        waitFor(() -> home.getalltipcount() == 7);
        Application app = RuntimeEnvironment.getApplication();
        NotificationActivity screen = start(NotificationActivity.class, new Intent(app, NotificationActivity.class));

        screen.findViewById(R.id.btnStart).performClick();
        assertEquals("推送服务已开启", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(app).getNextStartedService();
        // Resolving the recorded Intent through the package manager confirms it targets
        // NotificationService.
        assertEquals(NotificationService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("通知", shadowOf(n).getContentTitle());
        assertEquals("您有待处理事项：7条", shadowOf(n).getContentText());
        // Tapping the notification opens BaseActivity.
        assertEquals(BaseActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        screen.findViewById(R.id.btnStop).performClick();
        assertEquals("推送服务已关闭", ShadowToast.getTextOfLatestToast());
        // The stop request carries the same action as the start request.
        assertEquals(started.getAction(), shadowOf(app).getNextStoppedService().getAction());
        nm.cancelAll();
        service.destroy();
        // Threads are matched by class name suffix; the wait ends once the service's message
        // thread has ended after destroy.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().endsWith("NotificationService$MessageThread")));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
