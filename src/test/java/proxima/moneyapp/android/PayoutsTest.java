/*
 * Tests the payouts flow from end to end: options that depend on credits, PayPage's email check
 * and payout request, and the payout and balance histories. customer registers a user and has the
 * server credit a chosen amount through a Facebook check-in, so each test starts with a known
 * balance. The tests then use Host.await until the app has synced Account credits or Cache flags,
 * and only then assert. payPage builds PayPage with the amount and credits extras that an option
 * passes. dialogText reads the newest dialog only while it is showing.
 */
package proxima.moneyapp.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payouts tab, the payout request (PayPage), the payout history and the balance history. */
@RunWith(RobolectricTestRunner.class)
public class PayoutsTest {

    @Test
    public void optionsGateOnCreditsAndBalanceHistory() {
        MainActivity main = Host.next(customer(5000), MainActivity.class);
        shadowOf(main).getNextStartedActivity(); // the Tour
        main.findViewById(R.id.checkinview).performClick(); // the check-in syncs the balance
        // 5000 from the Facebook check-in plus 2 from the daily check-in gives 5002.
        Host.await(() -> Account.get(main).getCredits() == 5002);
        main.tabHost.setCurrentTab(2); // the Payouts tab
        // paylist is null until the tab's fragment is created, which is why it is checked for null
        // before isShown.
        Host.await(() -> main.findViewById(R.id.paylist) != null && main.findViewById(R.id.paylist).isShown());
        assertEquals("5002 credits", ((TextView) main.findViewById(R.id.balanceNormal)).getText().toString());
        // Four options, from 5$ up to 50$, each costing 1000 credits per dollar.
        assertEquals("5$ PayPal\n5000 credits\n10$ PayPal\n10000 credits\n20$ PayPal\n20000 credits\n"
                + "50$ PayPal\n50000 credits\n", Host.visibleTexts(main.findViewById(R.id.paylist)));

        main.findViewById(R.id.pay10).performClick();
        // With 5002 credits, the 10000-credit option shows the nopayout dialog instead of opening
        // PayPage.
        assertTrue(dialogText().contains(main.getString(R.string.nopayout)));
        main.findViewById(R.id.pay5).performClick();
        PayPage pay = Host.next(main, PayPage.class);
        // 5$ costs 5000 credits, which 5002 covers, so PayPage opens with those values.
        assertEquals("5 5000", pay.amount + " " + pay.credits);

        main.findViewById(R.id.balancenewview).performClick();
        BalancePage balance = Host.next(main, BalancePage.class);
        ListView rows = balance.findViewById(R.id.list);
        Host.await(() -> rows.getChildCount() == 2);
        // Two balance rows: the daily check-in's +2 and the Facebook check-in's +5000, both marked
        // just now.
        assertEquals("just now\nDaily check-in\n+2\njust now\nFacebook check-in\n+5000\n", Host.visibleTexts(rows));
        assertEquals("5002", ((TextView) balance.findViewById(R.id.balanceView)).getText().toString());
    }

    @Test
    public void payPageRequestsPayoutThenHistoryShowsIt() {
        customer(5003);
        PayPage page = payPage("10", "10000");
        EditText email = page.findViewById(R.id.email);
        email.setText("pat@example");
        page.findViewById(R.id.buttonValidate).performClick();
        // The first address is rejected with the InvalidEmail alert.
        assertEquals(page.getString(R.string.InvalidEmail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // 10000 credits asked, 5003 held: the stand-in refuses and the page closes.
        email.setText("pat@mail.example");
        page.findViewById(R.id.buttonValidate).performClick();
        Host.await(() -> dialogText().contains(page.getString(R.string.nopayout)));
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
        // OK on the refusal dialog finishes the page.
        assertTrue(page.isFinishing());

        PayPage five = payPage("5", "5000"); // the email is remembered
        View order = five.findViewById(R.id.buttonValidate);
        order.performClick();
        order.performClick(); // a second tap before the reply sends nothing
        // After the first tap the button is disabled, so the second tap does nothing.
        assertFalse(order.isEnabled());
        // Once UPDATE_BALANCE is stored, the payout has gone through.
        Host.await(() -> Cache.getStoredBoolean(five, "UPDATE_BALANCE"));
        assertTrue(dialogText().contains(page.getString(R.string.payout_success)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 5003 credits less the 5000 paid out leaves 3.
        Host.await(() -> Account.get(main).getCredits() == 3); // synced for UPDATE_BALANCE
        main.tabHost.setCurrentTab(2); // the Payouts tab
        // The options arrive first: a later currency reply shows them again above the history.
        Host.await(() -> main.findViewById(R.id.paylist) != null && main.findViewById(R.id.paylist).isShown());
        ((SegmentedButton) main.findViewById(R.id.segmented)).getChildAt(1).performClick();
        ListView history = main.findViewById(R.id.list);
        // The history must hold one row, the 5$ payout, still pending.
        Host.await(() -> history.isShown() && history.getChildCount() == 1);
        assertEquals("5$ PayPal\njust now - Pending\npat@mail.example\n", Host.visibleTexts(history));
    }

    @Test
    public void optionTappedBeforeTheOptionsArriveDoesNothing() {
        Cache.storeBoolean(RuntimeEnvironment.getApplication(), "isAlreadyRegistered", true);
        // Offline, the payout options never arrive.
        Host.offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabHost.setCurrentTab(2); // the Payouts tab
        shadowOf(main.getMainLooper()).idle();
        ((SegmentedButton) main.findViewById(R.id.segmented)).getChildAt(0).performClick();
        main.findViewById(R.id.pay5).performClick();
        // Tapping pay5 with no options loaded must start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A new customer with credits from the stand-in's Facebook check-in. */
    private static Referral customer(int credits) {
        Referral referral = Host.register();
        // credits is sent as PAY, and the later tests count that amount as the customer's balance.
        Host.post("/SC_CheckInFacebook", "CUSTOMER_ID", Cache.getStoredString(referral, "CUSTOMER_ID"), "PAY", "" + credits);
        return referral;
    }

    private static PayPage payPage(String amount, String credits) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPage.class);
        return Robolectric.buildActivity(PayPage.class,
                intent.putExtra("amount", amount).putExtra("credits", credits)).setup().get();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that is no longer showing gives an empty string, so old text cannot
        // satisfy a contains check.
        return dialog.isShowing() ? Host.visibleTexts(dialog.getWindow().getDecorView()) : "";
    }
}
