package com.zenreren.cloudclassassitant.screenbroadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import org.devio.takephoto.R;

/**
 * Foreground service that keeps the process running. It also starts GohnsonInnerService, which
 * uses the same notification id, 1000.
 */
public class GohnsonService extends Service {

    private String channelId = "com.example.cloudclassassitant";
    private String channelName = "cloudclassassitant";

    private Notification notification = null;
    private NotificationChannel channel = null;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android O a notification must name an existing channel, so the channel is created
        // before the notification is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            channel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);

            notification = new Notification.Builder(this)
                    .setChannelId(channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("示例教学助手")
                    .build();
        }

        startService(new Intent(this, GohnsonInnerService.class));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1000, notification);
        } else {
            // Below O no channel is needed, so an empty Notification is passed.
            startForeground(1000, new Notification());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Enters the foreground with id 1000, the same id the outer service uses. stopForeground(true)
     * then removes that notification, and the service stops itself.
     */
    public static class GohnsonInnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(1000, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
