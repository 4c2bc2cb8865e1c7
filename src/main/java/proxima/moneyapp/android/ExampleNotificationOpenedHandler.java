/*
 * Handles a tapped OneSignal notification. When the payload's extra data carries an "adaction"
 * value, the handler opens a tracking URL built from that value and the stored customer id.
 * Otherwise it stores the "showLaunchFyber" flag and brings MainActivity forward.
 */
package proxima.moneyapp.android;

import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

// Called when a notification is opened or a notification action button is tapped.
// The parameter is a OSNotificationOpenResult class which contains information related
//   to the user's response.

public class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        if (data != null) {
            // With a null fallback, a payload lacking "adaction" gives null and takes the same
            // path as a notification with no extra data.
            String val = data.optString("adaction", null);
            if (val != null) {
                // If no customer id is stored, getStoredString returns "" and the aff_sub
                // parameter is left empty.
                Uri uri = Uri.parse("http://tracking.adactioninteractive.com/aff_c?offer_id="+val+"&aff_id=YOUR_AFFILIATE_ID&aff_sub="+ Cache.getStoredString(MoneyAppApplication.getContext(), "CUSTOMER_ID")+"&aff_sub2=app-host.example&aff_sub3=APPMONEY&aff_sub4=android");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                MoneyAppApplication.getContext().startActivity(intent);
            }else {
                // Stored as "1" through Cache.storeBoolean, so it must be read back with
                // getStoredBoolean.
                Cache.storeBoolean(MoneyAppApplication.getContext(),"showLaunchFyber", true);
                Intent intent = new Intent(MoneyAppApplication.getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                MoneyAppApplication.getContext().startActivity(intent);
            }
        } else {
            Cache.storeBoolean(MoneyAppApplication.getContext(),"showLaunchFyber", true);
            Intent intent = new Intent(MoneyAppApplication.getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            MoneyAppApplication.getContext().startActivity(intent);
        }
    }
}
