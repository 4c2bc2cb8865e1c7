/*
 * Runs the same check on four offer-wall activities through wall. The list fills from the server,
 * its first row names the expected offer, and tapping that row opens a view intent for the offer's
 * link. For the walls that record clicks, it also checks how rows are reused. It then waits for
 * the tap to appear in the customer's missing-credits reply and taps the last row to reach
 * Support.
 */
package proxima.moneyapp.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Each offer wall lists the stand-in's offers; a tap opens the offer's link, the footer opens Support. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallsTest {

    @Test
    public void newOfferwallOpensLinks() {
        wall(NewOfferwall.class, "Puzzle Quest Saga", "2001", false);
    }

    @Test
    public void awesomeOfferwall() {
        wall(AwesomeOfferwall.class, "Daily Word Garden", "2002", true);
    }

    @Test
    public void fantasticOfferwall() {
        wall(FantasticOfferwall.class, "Puzzle Quest Saga", "2001", true);
    }

    @Test
    public void superOfferwall() {
        wall(SuperOfferwall.class, "Puzzle Quest Saga", "2001", true);
    }

    /** NewOfferwall neither records clicks nor has a footer; the others do both. */
    private static void wall(Class<? extends Activity> type, String first, String offerId, boolean recordsClicks) {
        // Registering first stores a customer id in Cache, which is later used for the
        // missing-credits query.
        String id = Cache.getStoredString(Host.register(), "CUSTOMER_ID");
        Activity wall = Robolectric.buildActivity(type).setup().get();
        ListView list = wall.findViewById(R.id.list);
        // Waiting for more than two child rows lets the list fill before its first row is read.
        Host.await(() -> list.getChildCount() > 2);
        // Only the first line of the row's visible text, the offer name, is compared.
        assertEquals(first, Host.visibleTexts(list.getChildAt(0)).split("\n")[0]);

        shadowOf(list).performItemClick(0);
        Intent view = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link ends with the offer id passed in; for example, 2001 for Puzzle Quest Saga.
        assertEquals("https://offers.example/" + offerId, view.getDataString());
        if (recordsClicks) {
            recycledRowShowsItsOwnPromo(list);
            // The recorded click shows up as a NAME element holding the offer's title.
            Host.await(() -> Host.post("/SC_MissingCredits", "CUSTOMER_ID", id).contains("<NAME>" + first + "</NAME>"));
            // The last position is the footer, and tapping it opens Support.
            shadowOf(list).performItemClick(list.getCount() - 1);
            Host.next(wall, Support.class);
        }
    }

    /** A row that showed a promoted offer, reused for one without a promo, shows no half payout. */
    private static void recycledRowShowsItsOwnPromo(ListView list) {
        ListAdapter rows = list.getAdapter();
        // Each of these keeps the last index found of its kind.
        int promo = -1;
        int plain = -1;
        for (int i = 0; i < list.getCount() - 1; i++) { // the last row is the footer
            // Views built without a convertView show whether each row on its own shows the half
            // payout.
            if (rows.getView(i, null, list).findViewById(R.id.halfView).getVisibility() == View.VISIBLE) {
                promo = i;
            } else {
                plain = i;
            }
        }
        // The promo row's view is passed back as the convertView for the plain row, as ListView
        // does when it reuses a row, and halfView must end up GONE.
        View recycled = rows.getView(plain, rows.getView(promo, null, list), list);
        assertEquals(View.GONE, recycled.findViewById(R.id.halfView).getVisibility());
    }
}
