/*
 * Creates three clicked offers on the backend, moves the backend clock between them so that two
 * read as three days old, then opens Support and checks the rows, their order and what tapping a
 * row starts. Host.visibleTexts gives the visible texts of the list's rows, one per line.
 */
package proxima.moneyapp.android;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Support lists the clicked offers not yet credited; a claim shows after days, per network. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // room for three rows
public class SupportTest {

    @Test
    public void missingCreditsRowsAndClaims() {
        String id = Cache.getStoredString(Host.register(), "CUSTOMER_ID");
        click(id, "2002", "Daily Word Garden", "NativeX", "120");
        click(id, "2003", "Shopping Habits Survey", "AdAction", "300");
        // Moves only the backend clock, after the first two clicks, so they read "3 days ago"
        // while the third reads "just now".
        Host.backend().passDays(3);
        click(id, "2001", "Puzzle Quest Saga", "Fyber", "250");

        Support support = Robolectric.buildActivity(Support.class).setup().get();
        ListView list = support.findViewById(R.id.listView);
        // Rows arrive asynchronously, so the test waits for all three.
        Host.await(() -> list.getChildCount() == 3);
        // Newest first; only a NativeX or Fyber click of days ago offers a claim, never AdAction.
        assertEquals("Puzzle Quest Saga\nStatus:Verifying\nStarted:just now\nReward:250 credits\nExpected:within 5 days\n"
                + "Shopping Habits Survey\nStatus:Verifying\nStarted:3 days ago\nReward:300 credits\nExpected:within 5 days\n"
                + "Daily Word Garden\nStatus:Verifying\nStarted:3 days ago\nReward:120 credits\nExpected:within 5 days\n"
                + "Tap to claim\n", Host.visibleTexts(list));

        // Row 0 is the newest click and opens the support web page, with the customer id as uid.
        shadowOf(list).performItemClick(0);
        assertEquals("http://offer.fyber.com/mobile/support?appid=YOUR_FYBER_APP_ID&client=api&uid="
                + id, shadowOf(support).getNextStartedActivity().getDataString());
        // Row 2 is the oldest click and opens the explanation screen, whose fields must carry that
        // click's network, name and offer id.
        shadowOf(list).performItemClick(2);
        SupportExplanation explain = Host.next(support, SupportExplanation.class);
        assertEquals("NativeX Daily Word Garden 2002", explain.network + " " + explain.offername + " " + explain.offerid);
    }

    /** The click that an offer wall reports (Server.sendClick). */
    private static void click(String id, String offerId, String name, String network, String payout) {
        // The backend records only the first click per offer id, so each call here uses a
        // different one.
        Host.post("/SC_Clicks", "CUSTOMER_ID", id, "OFFERID", offerId, "APPNAME", name, "ADNETWORK", network, "PAYOUT", payout);
    }
}
