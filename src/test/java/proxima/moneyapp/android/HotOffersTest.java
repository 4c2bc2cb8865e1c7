/*
 * Robolectric tests for the main screen's hot offers: the daily check-in and its countdown, the
 * news spinner when there is no network, and the seven news slots. Most tests register through
 * Host and move on to MainActivity. They then tap views and use Host.await before asserting,
 * because the stored cache values, dialogs and server replies they check are not ready when a
 * click returns. Cache keys such as USC_BALANCE and CUSTOMER_ID are the state that the app and the
 * assertions share.
 */
package proxima.moneyapp.android;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotOffersTest {

    @Test
    public void checkInEarnsOnceADayThenSaysLimited() {
        // Host.register returns the registration screen and Host.next takes the activity it
        // started, so this user has just registered.
        MainActivity main = Host.next(Host.register(), MainActivity.class);
        main.findViewById(R.id.checkinview).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog earned = ShadowDialog.getLatestDialog();
        assertTrue(Host.visibleTexts(earned.getWindow().getDecorView()).contains(main.getString(R.string.checkin_reward)));
        // The countdown is read right after the first check-in, so it must show 23:59 followed by
        // any two digits of seconds.
        assertTrue(((TextView) main.findViewById(R.id.timefree)).getText().toString().matches("23:59:\\d\\d"));
        // The stored balance is waited for rather than read at once; one check-in must bring it to
        // 2 credits.
        Host.await(() -> Cache.getStoredString(main, "USC_BALANCE").equals("2"));
        // The first check-in must leave exactly four alarms scheduled on the AlarmManager.
        assertEquals(4, shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

        main.findViewById(R.id.checkinview).performClick();
        // Waiting for a dialog that is not the earned one makes sure the next assertion reads the
        // new dialog.
        Host.await(() -> ShadowDialog.getLatestDialog() != earned);
        Dialog limited = ShadowDialog.getLatestDialog();
        assertTrue(Host.visibleTexts(limited.getWindow().getDecorView()).contains(main.getString(R.string.limited)));
        // A second check-in on the same day leaves the balance at 2.
        assertEquals("2", Cache.getStoredString(main, "USC_BALANCE"));
    }

    @Test
    public void countdownStopsWithTheScreen() {
        // This is a registered user who has already checked in, so the countdown is running when
        // the screen opens.
        Cache.storeBoolean(RuntimeEnvironment.getApplication(), "isAlreadyRegistered", true);
        Cache.storeBoolean(RuntimeEnvironment.getApplication(), "FIRSTCHECKIN", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        // The test has no assertion: running a full day of looper time after destroy must finish
        // without an exception.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofDays(1));
    }

    @Test
    public void withoutNetworkTheNewsSpinnerStops() {
        Cache.storeBoolean(RuntimeEnvironment.getApplication(), "isAlreadyRegistered", true);
        // The network is cut before the activity is built, so the news request made at start-up
        // cannot succeed.
        Host.offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getMainLooper()).idle();
        // Once the looper is idle, the spinner must be GONE rather than left spinning.
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void newsFillsSevenSlotsAndEachTapRecordsTheClickAndOpensTheLink() {
        MainActivity main = Host.next(Host.register(), MainActivity.class);
        // Reading the Tour out of the started activities lets each later getNextStartedActivity
        // return a link intent.
        shadowOf(main).getNextStartedActivity(); // the Tour
        // The feed is fetched directly; its TITLE and LINK elements, in order, give the expected
        // title and link for each slot index.
        String news = Host.post("/SC_NewsAndroid");
        List<String> titles = XML.testParseElement("TITLE", news);
        List<String> links = XML.testParseElement("LINK", news);
        int[] slots = {R.id.topView, R.id.offerTwo, R.id.offerThree, R.id.fourView, R.id.fiveView, R.id.viewSix, R.id.viewSeven};
        Host.await(() -> main.findViewById(R.id.viewSeven).isShown());
        String shown = Host.visibleTexts(main.getWindow().getDecorView());
        String id = Cache.getStoredString(main, "CUSTOMER_ID");
        for (int i = 0; i < slots.length; i++) {
            assertTrue(shown.contains(titles.get(i)));
            main.findViewById(slots[i]).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            // Action and data are joined into one string, so a failure shows both of them.
            assertEquals(Intent.ACTION_VIEW + " " + links.get(i), open.getAction() + " " + open.getDataString());
            // One tap at a time, as a person taps: the app's shared client can fail a request that overlaps another.
            int clicks = i + 1;
            // Each tap adds one OFFERID record: after tap 1 the reply splits into 2 pieces, and
            // after tap 7 into 8.
            Host.await(() -> Host.post("/SC_MissingCredits", "CUSTOMER_ID", id).split("<OFFERID>").length == clicks + 1);
        }
        // The feed has an eighth title, and with only seven slots it must not be shown.
        assertFalse(shown.contains(titles.get(7)));
    }
}
