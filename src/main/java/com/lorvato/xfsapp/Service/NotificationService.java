/*
 * Polls every ten seconds for the count of pending items from
 * MainActivity.mainActivity.getalltipcount(). When the count is above zero, it posts an
 * auto-cancelling notification that opens BaseActivity and puts the count on the launcher icon
 * badge through ShortcutBadger. onStartCommand prepares the builder, manager and pending intent
 * that the polling thread reads, and onDestroy clears the thread's running flag and interrupts it.
 */
package com.lorvato.xfsapp.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.view.BaseActivity;
import com.lorvato.xfsapp.view.MainActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

// 消息通知服务类
public class NotificationService extends Service {

    private MessageThread messageThread = null;
    private Intent messageIntent = null;
    private PendingIntent messagePendingIntent = null;
    /**
     * A fixed ID, so each notify call replaces the earlier notification instead of adding another
     * one.
     */
    private int messageNotificationID = 1000;
    private Notification.Builder builder = null;
    private NotificationManager messageNotificatioManager = null;


    @Override
    public IBinder onBind(Intent intent) {
        // Clients that bind get no interface, so the service is used only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command builds a new builder and pending intent; a polling thread is started
        // only when none is running, so onDestroy stops the one stored here.
        builder = new Notification.Builder(this);
        messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        messageIntent = new Intent(this, BaseActivity.class);
        // Request code 0 and flags 0 make a repeated call return a PendingIntent matching the
        // existing one for the same intent.
        messagePendingIntent = PendingIntent.getActivity(this, 0, messageIntent, 0);
        if (messageThread == null || !messageThread.isAlive()) {
            messageThread = new MessageThread();
            messageThread.isRunning = true;
            messageThread.start(); //线程启动
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        // Interrupting the ten-second sleep ends the loop at once, so nothing is posted after destroy.
        messageThread.isRunning = false;
        messageThread.interrupt();
        super.onDestroy();
    }

    /* 收取消息线程*/
    class MessageThread extends Thread {
        /**
         * Read at the top of each loop pass; onDestroy sets it false.
         */
        public boolean isRunning = true;

        public void run() {
            while (isRunning) {
                try {
                    // The sleep comes first, so the first check happens ten seconds after the
                    // thread starts.
                    Thread.sleep(1000 * 10);// 线程暂停10秒，单位毫秒
                    //判断待处理消息数，大于0时调用通知刷新红点
                    String cout = null;
                    int count = MainActivity.mainActivity.getalltipcount();
                    // With a count of zero or below, cout stays null and nothing is posted, so an
                    // earlier notification and badge are left as they were.
                    if(count >0){
                        cout = "您有待处理事项："+count+"条";
                    }
                    // cout is only ever set to a non-empty message, so this passes exactly when
                    // count is above zero.
                    if (cout != null && !"".equals(cout)) {
                        builder.setContentTitle("通知");//设置通知消息标题
                        builder.setContentText(cout); //设置通知消息内容
                        builder.setSmallIcon(R.mipmap.ic_launcher);
                        builder.setContentIntent(messagePendingIntent);
                        Notification notification = builder.getNotification();
                        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        messageNotificatioManager.notify(messageNotificationID, notification);
                        // 刷新桌面图标上消息数
                        ShortcutBadger.applyNotification(getApplicationContext(), notification, count);
                    }
                } catch (InterruptedException e) {
                    // An interrupt lands here, and the while test then decides whether the loop
                    // goes on.
                    e.printStackTrace();

                }
            }
        }
    }

}
