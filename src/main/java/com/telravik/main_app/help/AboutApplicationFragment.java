/*
 * Shows the installed app version stored in preferences and, when it differs from the version
 * string bundled in resources, turns the status line into an update prompt and posts an update
 * notification. The tap handler and the notification both open the store listing through the same
 * intent field, and a tap falls back to the store's web page when no store app can handle it. On
 * Android O and above the notification goes through a high-importance channel created on the spot,
 * and below that through the platform builder with the default sound. The view model is fetched
 * only after the host activity exists.
 */
package com.telravik.main_app.help;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.telravik.R;
import com.telravik.util.PreferenceManager;

public class AboutApplicationFragment extends Fragment {

    private AboutApplicationViewModel mViewModel;
    /**
     * Market intent built in onCreateView and shared by the status tap handler and the
     * notification's pending intent; it stays null while the versions match.
     */
    private Intent intent;


    public static AboutApplicationFragment newInstance() {
        return new AboutApplicationFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_application_fragment, container, false);
        if (getActivity() != null) {
            // The stored value is shown even when it is null, which leaves the version view blank.
            String version = PreferenceManager.getPreferences(getActivity()).getString("version", null);
            ((TextView) view.findViewById(R.id.version)).setText(version);
            // The resource string carries a "v " prefix that is stripped before comparing; with a
            // resource of "v 1.2" and a stored "1.3", "1.3" is compared to "1.2", they differ, and
            // the update prompt and notification follow. A null stored version never triggers
            // them.
            if (version != null && !version.equals(getActivity().getString(R.string.version).replace("v ", ""))) {
                final String appPackageName = getActivity().getPackageName();
                ((TextView) view.findViewById(R.id.status)).setText(R.string.update_app);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                // Without a store app to open the market link, the store's web page is opened.
                view.findViewById(R.id.status).setOnClickListener(v -> {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                });
                // The long millisecond clock is narrowed to int, which gives a request code that
                // varies between calls.
                int requestID = (int) System.currentTimeMillis();
                // Tapping the notification starts the same market intent; unlike the status tap,
                // this path has no web fallback.
                PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), requestID, intent, 0);
                String mTitle = getString(R.string.update_app);
                String mText = getString(R.string.update_details);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // Channels are required from Android O, so that branch registers one before
                // notifying, while older versions put the sound on the notification itself.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .build();

                    NotificationCompat.Builder mBuilder;

                    final String channelID = "TELRAVIK";
                    final String channelName = "سوق السيارات";
                    NotificationChannel mChannel;
                    NotificationManager mNotificationManager =
                            (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    int importance = NotificationManager.IMPORTANCE_HIGH;

                    // Creating a channel whose ID already exists is allowed, but the system keeps
                    // that channel's earlier sound and importance, so later changes to these
                    // settings do not reach installed apps.
                    mChannel = new NotificationChannel(channelID, channelName, importance);
                    mChannel.enableLights(true);
                    mChannel.enableVibration(true);
                    mChannel.setSound(defaultSoundUri, audioAttributes);
                    mChannel.setShowBadge(false);
                    mNotificationManager.createNotificationChannel(mChannel);

                    mBuilder = new NotificationCompat.Builder(getActivity(), channelID)
                            .setContentTitle(mTitle)
                            .setContentIntent(contentIntent)
                            .setAutoCancel(true)
                            .setColor(getActivity().getColor(R.color.colorWhite))       //made it white
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setContentText(mText)
                            .setSmallIcon(R.drawable.ic_notification);

                    // The fixed ID 0, also used in the older branch, means each time this view is
                    // created the notification replaces the previous one rather than adding
                    // another.
                    mNotificationManager.notify(0, mBuilder.build());

                } else {

                    NotificationManager mNotificationManager =
                            (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

                    mNotificationManager.notify(0,
                            // define the notification with builder
                            new Notification.Builder(getActivity())
                                    .setContentTitle(mTitle)
                                    .setContentText(mText)
                                    .setColor(getResources().getColor(R.color.colorWhite))
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                                    .setContentIntent(contentIntent)
                                    .setAutoCancel(true)
                                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                    .build());
                }

            }

        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(AboutApplicationViewModel.class);
    }

}
