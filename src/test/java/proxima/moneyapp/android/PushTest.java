/*
 * Drives the app's push and alarm entry points directly and checks what each leaves behind:
 * notifications in the shadow notification manager, values in Cache, and activities or services
 * started on the shadow application. Broadcasts reach their receivers only after the main looper
 * is idled, so every broadcast step is followed by an idle before asserting. Several tests then
 * launch MainActivity to check that a flag set by a handler is acted on and cleared on the next
 * start. The GCM helper replays the receiver-to-service hand-off by hand, and the OneSignal helper
 * reaches the app's open handler through reflection on the library's builder.
 */
package proxima.moneyapp.android;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The handlers that Android or a push service starts: alarms, Firebase, GCM, OneSignal, and MainActivity's flags. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records every notification posted through the manager, keyed by id, for the current test's
     * application; text(id) reads from it.
     */
    private final ShadowNotificationManager notes = shadowOf(app.getSystemService(NotificationManager.class));

    /**
     * A missing notification makes getNotification return null, so a test expecting one fails here
     * with a NullPointerException rather than an assertion message.
     */
    private String text(int id) {
        return notes.getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void alarmShowsItsMessage() {
        // The intent names AlarmReceiver explicitly, and the test expects the extra's text
        // verbatim under notification id 122.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("alarm_message", "New Offers available!"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New Offers available!", text(122));
    }

    @Test
    public void firebaseMessageIsShownAndCreditsCongratulatedOnResume() {
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Without the serverpush field nothing is posted, even though the body has the credit
        // form; notes.size() stays 0.
        fcm.onMessageReceived(new RemoteMessage.Builder("app").addData("body", "Money App: +50").build());
        assertEquals(0, notes.size());
        // A plain body is shown as it is, under notification id 0.
        fcm.onMessageReceived(fcmMessage("Top 5 offers"));
        assertEquals("Top 5 offers", text(0));
        assertFalse(Cache.getStoredBoolean(app, "showCongratulations"));
        // The credit form is rewritten to "+50 credits" and replaces the same id 0 notification,
        // so the count of ids does not grow.
        fcm.onMessageReceived(fcmMessage("Money App: +50"));
        assertEquals("+50 credits", text(0));

        // setup() runs onCreate, onStart and onResume, and the dialog must already be up by then;
        // note the capital C in the dialog text, unlike the notification.
        Cache.storeBoolean(app, "isAlreadyRegistered", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("+50 Credits", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The flag is expected to be cleared once the dialog has been shown.
        assertFalse(Cache.getStoredBoolean(app, "showCongratulations"));
    }

    /**
     * A data-only message; "app" is the recipient passed to RemoteMessage.Builder.
     */
    private static RemoteMessage fcmMessage(String body) {
        return new RemoteMessage.Builder("app").addData("serverpush", "1").addData("title", "MoneyApp")
                .addData("body", body).build();
    }

    @Test
    public void refreshedTokenIsSentOnResume() {
        Referral referral = Host.register();
        // Only the REFRESHTOKEN flag is set here; the send happens when MainActivity resumes, and
        // it is polled with Host.await because it does not have to hold as soon as the activity is
        // up.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertTrue(Cache.getStoredBoolean(app, "REFRESHTOKEN"));
        Host.next(referral, MainActivity.class);
        Host.await(() -> !Cache.getStoredBoolean(app, "REFRESHTOKEN"));
    }

    @Test
    public void updateBalanceFlagSyncsOnResume() {
        Referral referral = Host.register();
        // An empty balance means the later wait for "0" can pass only once a fresh balance has
        // been stored.
        Cache.storeString(app, "USC_BALANCE", "");
        Cache.storeBoolean(app, "UPDATE_BALANCE", true);
        Host.next(referral, MainActivity.class);
        // The flag is cleared during the launch itself, while the balance arrives later and is
        // awaited.
        assertFalse(Cache.getStoredBoolean(app, "UPDATE_BALANCE"));
        Host.await(() -> Cache.getStoredString(app, "USC_BALANCE").equals("0"));
    }

    @Test
    public void gcmRegistrationStoresPushIdAndFailureIsForwarded() {
        // The application starts GCM registration on every start, so this test only waits until
        // PUSH_ID has been stored.
        Host.await(() -> !Cache.getStoredString(app, "PUSH_ID").isEmpty());
        assertTrue(Host.broadcast("GCM_REGISTRATION_SUCCESS"));
        // setPackage limits the implicit broadcast to the app's own receivers; the test expects a
        // failure to be re-broadcast as DEVICE_REGISTRATION_FAIL.
        app.sendBroadcast(new Intent("GCM_REGISTRATION_FAIL").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.broadcast("DEVICE_REGISTRATION_FAIL"));
    }

    @Test
    public void gcmMessages() {
        // "inapp7" stores the digits after "inapp" as inappnumber and posts nothing.
        gcm("inapp7");
        assertTrue(Cache.getStoredBoolean(app, "showInapp"));
        assertEquals("7", Cache.getStoredString(app, "inappnumber"));
        assertEquals(0, notes.size());
        // A credit alert sets both flags and, on this path, posts under id 1 rather than the id 0
        // that the Firebase path uses.
        gcm("Money App: +50");
        assertTrue(Cache.getStoredBoolean(app, "showCongratulations") && Cache.getStoredBoolean(app, "GETNEWS"));
        assertEquals("+50 credits", text(1));
        gcm("Top 5 offers");
        assertEquals("Top 5 offers", text(1));
    }

    @Test
    public void gcmCreditTakesTheFirstAmountAndItsNotificationOpensThatMessage() {
        // The later message overwrites the stored amount, and its first number, +50, wins over the
        // 2 in "(x2)".
        gcm("Money App: +20");
        gcm("Money App: +50 (x2)");
        assertEquals("+50 Credits", Cache.getStoredString(app, "showCongratulationsAmount"));
        assertEquals("+50 credits", text(1));
        // The notification's PendingIntent keeps the full original alert under
        // NotificationMessage.
        Intent open = shadowOf(notes.getNotification(1).contentIntent).getSavedIntent();
        assertEquals("Money App: +50 (x2)", open.getStringExtra("NotificationMessage"));
    }

    @Test
    public void gcmNoticeWithoutAlertShowsNothing() {
        // A null extra still reaches the service through the helper, which also checks that the
        // wake lock is released on this path.
        gcm(null);
        assertEquals(0, notes.size());
    }

    /** Delivers a GCM message as the push service does; the wake lock taken for it must be released. */
    private void gcm(String alert) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data.ALERT", alert));
        shadowOf(Looper.getMainLooper()).idle();
        // A started service is only recorded, not run, so the helper builds GcmIntentService from
        // that same intent and calls onHandleIntent itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        // The wake lock taken for the message must no longer be held once the service has
        // finished.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void oneSignalOfferOpensTrackingLink() throws Exception {
        // The link's aff_sub must carry this stored customer id.
        Cache.storeString(app, "CUSTOMER_ID", "1001");
        opened(new JSONObject().put("adaction", "77"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The URL is passed as the failure message so a mismatch shows the whole link.
        assertTrue(browser.getDataString(), browser.getDataString().matches(".*offer_id=77&.*&aff_sub=1001&.*"));
    }

    @Test
    public void oneSignalWithoutDataOpensOfferwall() throws Exception {
        Cache.storeBoolean(app, "isAlreadyRegistered", true);
        opened(null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built with the intent the handler started, so its extras reach
        // MainActivity, which is expected to go on to NewOfferwall.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(NewOfferwall.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Cache.getStoredBoolean(app, "showLaunchFyber"));
    }

    /** Opens a notification through the handler that the app gave OneSignal. */
    private static void opened(JSONObject data) throws Exception {
        // The library's result objects are filled field by field, as an open of a notification
        // without buttons.
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data;
        // Depends on the private field name in OneSignal.Builder; if the library renames it,
        // getDeclaredField throws NoSuchFieldException.
        Field handler = OneSignal.Builder.class.getDeclaredField("mNotificationOpenedHandler");
        handler.setAccessible(true);
        ((OneSignal.NotificationOpenedHandler) handler.get(OneSignal.getCurrentOrNewInitBuilder())).notificationOpened(result);
    }
}
