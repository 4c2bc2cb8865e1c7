/*
 * Turns an alarm broadcast into a user notification carrying the text from the "alarm_message"
 * extra. On Android O and later it makes sure channel "2" exists and posts under id 122, with a
 * tap action that brings MainActivity forward. On older versions it posts under id 0, with a tap
 * action that passes the message to MainActivity as extras. Any exception, such as one from an
 * intent with no extras, where getExtras returns null, is printed and the broadcast is otherwise
 * dropped.
 */
package proxima.moneyapp.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {


    public static final int NOTIFICATION_ID = 1;
    /**
     * Looked up on the first broadcast and reused by later broadcasts handled by this same
     * receiver instance.
     */
    private NotificationManager mNotificationManager;


    @Override
    public void onReceive(Context context, Intent intent) {

        String message;
        try {
            message = intent.getExtras().getString("alarm_message");


            Intent messageIntent = new Intent(context, MainActivity.class);
            messageIntent.putExtra("title", "");
            messageIntent.putExtra("text", message);

            // Request code 0 with FLAG_UPDATE_CURRENT makes each alarm replace the extras of the
            // same pending intent rather than create a new one, so a tap delivers the latest
            // message.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            if (mNotificationManager == null)
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creation is skipped once channel "2" exists, so its settings, including
                // vibration, come from whichever broadcast created it first.
                if (mNotificationManager.getNotificationChannel("2") == null) {
                    NotificationChannel chan = new NotificationChannel("2", "MoneyApp", NotificationManager.IMPORTANCE_HIGH);
                    chan.enableVibration(true);
                    chan.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    mNotificationManager.createNotificationChannel(chan);
                }
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "2");
                Intent notificationIntent = new Intent(context, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top of the task
                // instead of stacking a new one. This intent carries no message extras.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent intentNotification = PendingIntent.getActivity(context, 0, notificationIntent, 0);

                notificationBuilder
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(message)
                        .setSmallIcon(R.drawable.ic_launcherlollipop)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentIntent(intentNotification)
                        .setTicker(message)
                        .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                Notification myNotification = notificationBuilder.build();


                // A fixed id makes each new alarm replace the previous notification instead of
                // adding another.
                mNotificationManager.notify(122, myNotification);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // A builder without a channel id, used before O; BigTextStyle lets a long message
                // show in full when the notification is expanded.
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.ic_launcherlollipop)
                                .setTicker(message)
                                .setContentTitle("Money App")
                                .setContentText(message)
                                .setContentIntent(pendingIntent)
                                .setDefaults(Notification.DEFAULT_SOUND).setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                                .setAutoCancel(true);


                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Id 0 is shared with the branch below, so each post replaces the last one.
                manager.notify(0, builder.build());
            }
            else {

                // Same as the branch above except for the small icon, ic_launcher instead of
                // ic_launcherlollipop.
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setTicker(message)
                                .setContentTitle("Money App")
                                .setContentText(message)
                                .setContentIntent(pendingIntent)
                                .setDefaults(Notification.DEFAULT_SOUND).setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                                .setAutoCancel(true);


                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                manager.notify(0, builder.build());

            }
        }


        catch(Exception e){
            e.printStackTrace();
        }

    }
}
