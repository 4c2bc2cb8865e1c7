/*
 * Handles each incoming push message on the IntentService worker thread, branching on the text in
 * the data.ALERT extra. Text starting with "inapp" only sets a flag and stores the remainder in
 * Cache. "Money App: +" text that contains a number stores a congratulations flag and amount, then
 * posts a credits notification that opens MainActivity with the message. Any other text becomes a
 * plain expandable notification. Every path, including the one with no alert, ends with
 * completeWakefulIntent.
 */
package proxima.moneyapp.android;

import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
    /**
     * One ID for all notifications from this service, so each new push replaces whatever
     * notification it posted before.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    Dialog dialog;
    /**
     * The name labels the single worker thread on which IntentService runs onHandleIntent, one
     * queued intent at a time.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        gcm.getMessageType(intent);

        String rawMessage = extras.getString("data.ALERT");
        System.out.println("alert:"+rawMessage);
        // A push without an alert, such as a deleted-messages or send-error notice, shows nothing.
        if (rawMessage == null) {
            // Called on every path, this one included, so the wakeful hold taken when the push was
            // delivered is released.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }
        // Keeps the first run of digits in the message, so "Money App: +50 (x2)" gives "50".
        String strNumber = rawMessage.replaceFirst("(?s)\\D*(\\d*).*", "$1");
        System.out.println("alertnumber:"+strNumber);

        // Checked before the credits format, so an "inapp" message never shows a notification; for
        // "inapp7" the stored inappnumber is "7", the text after the five-letter prefix.
        if(rawMessage.startsWith("inapp")){
            System.out.println("inappgcm");
            Cache.storeBoolean(getApplicationContext(), "showInapp", true);
            System.out.println("inappgcm:"+rawMessage.substring(5));
            Cache.storeString(getApplicationContext(), "inappnumber", rawMessage.substring(5));
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }else if (strNumber.length()>0&&rawMessage.startsWith("Money App: +")) {
            Cache.storeBoolean(getApplicationContext(), "showCongratulations", true);
            Cache.storeBoolean(getApplicationContext(), "GETNEWS", true);
            // Stored as display text, for example "+50 Credits", not as a number.
            Cache.storeString(getApplicationContext(), "showCongratulationsAmount", "+" + strNumber + " Credits");

            // The NotificationMessage extra carries the full alert text to MainActivity when the
            // notification is tapped.
            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            Bundle b = new Bundle();
            b.putString("NotificationMessage", rawMessage);
            notificationIntent.putExtras(b);

            // The two branches differ only in the small icon, with Lollipop and later using the
            // separate ic_launcherlollipop drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Request code NOTIFICATION_ID with FLAG_UPDATE_CURRENT reuses any matching pending
                // intent with this message's extras.
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Content text pairs the extracted number with the localized CREDITS string, so
                // "Money App: +50" gives "+50", a space, then that string.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcherlollipop)
                        .setContentTitle("Money App")
                        .setContentText("+" + strNumber+" "+getString(R.string.CREDITS))
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true);

                mBuilder.setContentIntent(contentIntent);
                // AutoCancel clears it on tap, and the fixed ID overwrites any earlier
                // notification.
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                GcmBroadcastReceiver.completeWakefulIntent(intent);
            } else {
                // Mirrors the branch above except for the ic_launcher icon.
                mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("Money App")
                        .setContentText("+" + strNumber+" "+getString(R.string.CREDITS))
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true);

                mBuilder.setContentIntent(contentIntent);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                GcmBroadcastReceiver.completeWakefulIntent(intent);
            }
        } else {
            // Any other text, including "Money App: +" text with no digits, is shown in full, and
            // BigTextStyle lets a long message expand beyond one line.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Request code 0 with no flags and no extras, so tapping just opens MainActivity
                // without passing the message.
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, MainActivity.class), 0);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcherlollipop)
                        .setContentTitle("Money App")
                        .setContentText(rawMessage)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(rawMessage))
                        .setAutoCancel(true);

                mBuilder.setContentIntent(contentIntent);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                GcmBroadcastReceiver.completeWakefulIntent(intent);
            }else{
                // Pre-Lollipop twin of the branch above, differing only in the icon.
                mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, MainActivity.class), 0);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("Money App")
                        .setContentText(rawMessage)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(rawMessage))
                        .setAutoCancel(true);

                mBuilder.setContentIntent(contentIntent);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                GcmBroadcastReceiver.completeWakefulIntent(intent);
            }
        }
    }
}
