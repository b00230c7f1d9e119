/*
 * Handles Firebase Cloud Messaging events. A new token is stored in the FCM preferences and
 * broadcast as updateDeviceToken. A data message that carries both a title and a body is shown as
 * a notification that opens MainActivity, and a positive numeric info value makes the tap an
 * ACTIONDETAILS intent carrying CARID. On Android O and later a TELRAVIK channel is created before
 * posting, while earlier versions set sound and vibration on the notification itself. After each
 * posted notification, updateCount adds one to COUNT in the login preferences.
 */
package com.telravik.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.util.BroadcastHelper;
import com.telravik.util.PreferenceManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FcmService extends FirebaseMessagingService {


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is saved under FCMKey before the broadcast, so a receiver of updateDeviceToken
        // can also read it back from the preferences.
        SharedPreferences.Editor editor = PreferenceManager.getFCMKeyPrefernceEditor(getApplicationContext());
        editor.putString("FCMKey", token);
        editor.apply();
        Intent tokenIntent = new Intent();
        tokenIntent.putExtra("token", token);
        BroadcastHelper.sendInform(this, "updateDeviceToken", tokenIntent);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage != null) {
            Map<String, String> map = remoteMessage.getData();
            // Data without both a title and a body posts nothing and does not change COUNT.
            if (map != null && map.containsKey("title") && map.containsKey("body")) {
                int ad_id = 0;
                // info must parse as an int. For example, "42" gives 42, while a missing, empty or
                // non-numeric value such as "abc" leaves ad_id at 0.
                if (map.containsKey("info")) {
                    try {
                        String id = map.get("info");
                        if (id != null && !id.isEmpty())
                            ad_id = Integer.parseInt(id);

                    } catch (Exception e) {
                        ad_id = 0;
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(this, MainActivity.class);
                // Only positive ids open the details action; 0 or a negative id opens MainActivity
                // with no action.
                if (ad_id > 0) {
                    intent.setAction("ACTIONDETAILS");
                    intent.putExtra("CARID", ad_id);
                }

                // A time-based request code keeps PendingIntents for different messages from
                // matching each other, so a new message does not take over an older notification's
                // tap target. The cast keeps only the low 32 bits of the millisecond count.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0);
                String title = map.get("title");
                String body = map.get("body");


                Uri notificationSound = null;
                // Channels exist only from API 26, so sound, lights and vibration are set on the
                // channel in this branch and on the notification in the other.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    // Creating a channel that already exists keeps its first settings. Changes to
                    // sound, lights or vibration here do not reach installs that already have
                    // "TELRAVIK".
                    NotificationChannel notificationChannel = new NotificationChannel("TELRAVIK", "سوق السيارات", NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.enableLights(true);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setSound(notificationSound, audioAttributes);
                    notificationChannel.setShowBadge(false);
                    // The pattern waits 300 ms, then vibrates for 400 ms.
                    notificationChannel.setVibrationPattern(new long[]{300, 400});

                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Must come before notify, because on O and later a notification posted to a
                    // channel id that does not exist is not shown.
                    notificationManager.createNotificationChannel(notificationChannel);

                    NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this, "TELRAVIK")
                            .setContentTitle(title)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setColor(getColor(R.color.colorWhite))
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setContentText(body)
                            .setSmallIcon(R.drawable.ic_notification);
                    // A time-based id gives each message its own notification instead of replacing
                    // the last one; two messages in the same millisecond would share an id.
                    notificationManager.notify((int) System.currentTimeMillis(), nBuilder.build());
                    // COUNT grows once per shown notification in both branches.
                    updateCount();
                } else {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Notification.Builder(Context) takes no channel, which is the form used
                    // before O.
                    Notification notification = new Notification.Builder(this)
                            .setContentTitle(title)
                            .setContentText(body).setColor(getResources().getColor(R.color.colorWhite))
                            .setSmallIcon(R.drawable.ic_notification)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                            .setVibrate(new long[]{300, 400})
                            .build();
                    notificationManager.notify((int) System.currentTimeMillis(), notification);
                    updateCount();

                }
            }
        }
    }

    /**
     * A missing COUNT reads as 0, so the first call stores 1. The value is read from the login
     * preferences and written back through their editor.
     */
    private void updateCount() {
        SharedPreferences preferences = PreferenceManager.getLoginPreferences(getApplicationContext());
        int count = preferences.getInt("COUNT", 0);
        count++;
        SharedPreferences.Editor editor = PreferenceManager.getLoginPreferencesEditor(getApplicationContext());
        editor.putInt("COUNT", count);
        editor.apply();
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }
}
