/*
 * Checks registration end to end through the Referral screen against the backend that Host
 * provides. It covers what a new customer gets stored and scheduled, that a failed offline attempt
 * can be retried, and that a referral pays the referrer once the referred customer's balance is
 * high enough. Each test drives the screen by clicks and then polls Cache with Host.await.
 */
package proxima.moneyapp.android;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void registrationStoresTheCustomerSetsAlarmsAndShowsTheTourOnce() {
        MainActivity main = Host.next(Host.register(), MainActivity.class);
        // The customer id is all digits, the code has six word characters, and a customer
        // registered without a code gets REFERRED "NO".
        assertTrue(Cache.getStoredString(main, "CUSTOMER_ID").matches("\\d+"));
        assertTrue(Cache.getStoredString(main, "REFERAL_CODE").matches("\\w{6}"));
        assertEquals("NO", Cache.getStoredString(main, "REFERRED"));
        // A new registration schedules exactly three alarms.
        assertEquals(3, shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        assertEquals(Tour.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class).setup(); // the next launch
        // The second launch must start no further activity, so the tour shows only on the first
        // one.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void registrationWithoutNetworkCanBeRetried() {
        Host.backend();
        Referral referral = Robolectric.buildActivity(Referral.class).setup().get();
        // Host.offline returns the active network so that it can be restored below.
        NetworkInfo connected = Host.offline();
        referral.findViewById(R.id.button1).performClick();
        // The button is expected to be enabled again once the failed attempt ends, which is what
        // makes a retry possible.
        Host.await(() -> referral.findViewById(R.id.button1).isEnabled());
        assertFalse(Cache.getStoredBoolean(referral, "isAlreadyRegistered"));

        shadowOf(referral.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected);
        referral.findViewById(R.id.button1).performClick();
        Host.await(() -> Cache.getStoredBoolean(referral, "isAlreadyRegistered"));
    }

    @Test
    public void referredCustomerWith400CreditsEarnsTheReferrerABonus() {
        // The referrer is registered straight through the backend, and its reply supplies the code
        // typed into the referral field.
        String referrer = Host.post("/SC_Device");
        Referral referral = Robolectric.buildActivity(Referral.class).setup().get();
        ((EditText) referral.findViewById(R.id.editText1)).setText(XML.parseElement("REFERAL_CODE", referrer));
        referral.findViewById(R.id.button1).performClick();
        Host.await(() -> Cache.getStoredString(referral, "REFERRED").equals("YES"));
        MainActivity main = Host.next(referral, MainActivity.class);

        // A Facebook check-in paying 400 brings the referred customer exactly to the bonus
        // threshold.
        Host.post("/SC_CheckInFacebook", "CUSTOMER_ID", Cache.getStoredString(main, "CUSTOMER_ID"), "PAY", "400");
        main.syncBalance();
        Host.await(() -> Cache.getStoredString(main, "USC_BALANCE").equals("400"));
        Robolectric.buildActivity(MainActivity.class).setup(); // the next launch sees 400 credits
        // The bonus is paid on the next launch, which changes REFERRED away from YES.
        Host.await(() -> !Cache.getStoredString(main, "REFERRED").equalsIgnoreCase("YES"));
        String balance = Host.post("/SC_Balance", "CUSTOMER_ID", XML.parseElement("CUSTOMER_ID", referrer));
        // The referrer started at 0, so 500 is the bonus alone.
        assertEquals("500", XML.parseElement("USC_BALANCE", balance));
    }
}
