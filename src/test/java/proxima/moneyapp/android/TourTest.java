/*
 * Checks the three-page tour: each selected page shows its title, and only the toggle that matches
 * it is checked. The last child of mainlay is then clicked and must finish the activity.
 */
package proxima.moneyapp.android;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TourTest {

    @Test
    public void swipingMarksOnlyThatPageAndStartFinishes() {
        Tour tour = Robolectric.buildActivity(Tour.class).setup().get();
        ViewPager pager = tour.findViewById(R.id.pager);
        ToggleButton[] toggles = {tour.findViewById(R.id.oneNavToggle), tour.findViewById(R.id.twoNavToggle),
                tour.findViewById(R.id.threeNavToggle)};
        String[] titles = {tour.getString(R.string.TOURONE), tour.getString(R.string.TOURTWO),
                tour.getString(R.string.TOURTHREE)};
        assertEquals(3, pager.getAdapter().getCount());
        // Pages are visited in reverse so that each step changes the selection, starting away from
        // the initial page 0.
        for (int page : new int[] {2, 1, 0}) {
            pager.setCurrentItem(page);
            // Idling lets the pager settle and any selection callbacks run before the toggles are
            // read.
            shadowOf(tour.getMainLooper()).idle();
            assertTrue(Host.visibleTexts(pager).contains(titles[page]));
            for (int i = 0; i < 3; i++) {
                // Exactly one toggle is checked: the one at the current page's index.
                assertEquals("page " + page + " toggle " + i, i == page, toggles[i].isChecked());
            }
        }
        ViewGroup main = tour.findViewById(R.id.mainlay);
        main.getChildAt(main.getChildCount() - 1).performClick();
        assertTrue(tour.isFinishing());
    }
}
