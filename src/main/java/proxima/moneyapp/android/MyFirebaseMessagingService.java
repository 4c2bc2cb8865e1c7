/*
 * Turns incoming push data messages into a system notification that opens MainActivity.
 * onMessageReceived handles only data payloads that carry a "serverpush" key and reads their title
 * and body. For bodies that start with the credit prefix and contain digits, it rewrites the text
 * to a localized credit line and stores flags for a congratulations screen. createNotification
 * then builds the notification with settings chosen by API level and posts it under a fixed id.
 */
package proxima.moneyapp.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    /**
     * Fetched on the first createNotification call and reused after that.
     */
    private NotificationManager mNotificationManager;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage != null) {
            if (remoteMessage.getData().size() > 0) {
                if (remoteMessage.getData().containsKey("serverpush")) {
                    try {
                        // The data map becomes a JSONObject, so a missing key surfaces as a
                        // JSONException.
                        JSONObject json = new JSONObject(remoteMessage.getData());
                        // The title is fetched only so that its absence throws; its value is
                        // discarded.
                        json.get("title").toString();
                        String message = json.get("body").toString();
                        // Every digit anywhere in the body is joined: "Money App: +50 coins" gives
                        // "50", while "Money App: +5 for 2 tasks" gives "52".
                        String digit = json.get("body").toString().replaceAll("[^0-9]", "");
                        // Credit pushes are rewritten to a localized text and trigger the congratulations screen
                        if (digit.length() > 0) {
                            if (message.startsWith("Money App: +")) {
                                // For "Money App: +50 coins" the shown text becomes "+50 "
                                // followed by the localized CREDITS string, while the stored
                                // amount uses the literal word Credits.
                                message = "+" + digit + " " + getString(R.string.CREDITS);
                                Cache.storeBoolean(getApplicationContext(), "showCongratulations", true);
                                Cache.storeString(getApplicationContext(), "showCongratulationsAmount", "+" + digit + " Credits");


                            }
                        }
                        createNotification(message, this);
                    } catch (JSONException e) {
                        // A missing title or body ends handling here: the trace is printed and no
                        // notification is shown.
                        e.printStackTrace();
                    }

                }
            }
        }

    }

    public void createNotification(String message, Context ctx) {
        NotificationCompat.Builder mBuilder;
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel is created only once, since later calls find it. Its importance and
            // vibration cannot be changed by the app after creation.
            if(mNotificationManager.getNotificationChannel("1")==null) {
                // Create the NotificationChannel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library
                CharSequence name = "MoneyApp";
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel channel = new NotificationChannel("1", name, importance);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});


                mNotificationManager.createNotificationChannel(channel);
            }
            mBuilder = new NotificationCompat.Builder(ctx,"1");
            Intent intent = new Intent(ctx, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
            // stacking a second copy on top of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // With request code 0 and no flags, every notification reuses one matching
            // PendingIntent for the same target.
            PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
            mBuilder.setContentTitle(ctx.getString(R.string.app_name))
                    .setContentText(message).setSmallIcon(R.drawable.ic_launcherlollipop)
                    .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                    .setContentIntent(contentIntent).setTicker(message).setVibrate(new long[] {100, 200, 300, 400, 500, 400, 300, 200, 400});



        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Before API 26 there are no channels, so NotificationCompat ignores the id "1" and
            // PRIORITY_HIGH sets how prominent the notification is.
            mBuilder =  new NotificationCompat.Builder(ctx,"1");
            Intent intent = new Intent(ctx, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
            mBuilder.setContentTitle(ctx.getString(R.string.app_name))
                    .setContentText(message).setSmallIcon(R.drawable.ic_launcherlollipop)
                    .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                    .setContentIntent(contentIntent).setTicker(message).setVibrate(new long[] {100, 200, 300, 400, 500, 400, 300, 200, 400}).setPriority(NotificationCompat.PRIORITY_HIGH);


        } else {
            mBuilder =  new NotificationCompat.Builder(ctx,"1");
            Intent intent = new Intent(ctx, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
            // Pre-Lollipop devices use the regular launcher icon instead of the Lollipop one.
            mBuilder.setContentTitle(ctx.getString(R.string.app_name))
                    .setContentText(message).setSmallIcon(R.drawable.ic_launcher)
                    .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                    .setContentIntent(contentIntent).setTicker(message).setVibrate(new long[] {100, 200, 300, 400, 500, 400, 300, 200, 400}).setPriority(NotificationCompat.PRIORITY_HIGH);

        }
        Notification not = mBuilder.build();
        // With the fixed id 0, each new notification replaces the one still showing.
        mNotificationManager.notify(0, not);

    }


}
