/*
 * Tests MainActivity's More Offers tab: tasks already marked done are hidden, and each entry opens
 * its dialog, offer wall, overlay or screen. open stores the registered flag and any done-task
 * flags in Cache before the activity is built. It then switches to the tab and clears the started
 * activities, so each test sees only what its own taps start. tap clicks an entry, idles the main
 * looper and returns the newest dialog. started reads the class name of the next started activity,
 * so it throws if nothing was started.
 */
package proxima.moneyapp.android;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreOffersTest {
    /**
     * Built by open at the start of each test.
     */
    private MainActivity main;

    /** MainActivity for a registered user, on the More Offers tab, with the given tasks done. */
    private void open(String... doneTasks) {
        Cache.storeBoolean(RuntimeEnvironment.getApplication(), "isAlreadyRegistered", true);
        for (String task : doneTasks) {
            // Each name becomes a Cache key set to true; for example, REVIEWTASK hides the review
            // entry.
            Cache.storeBoolean(RuntimeEnvironment.getApplication(), task, true);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's TabHost draws no tab indicators: choose the tab as a tap on it would.
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("moreoffers");
        idle();
        // Anything started while building the activity and switching tabs is dropped here.
        shadowOf(main).clearNextStartedActivities();
    }

    private void idle() {
        shadowOf(main.getMainLooper()).idle();
    }

    private Dialog tap(int entry) {
        main.findViewById(entry).performClick();
        idle();
        // If this tap opened no dialog, the result may be one from an earlier tap.
        return ShadowDialog.getLatestDialog();
    }

    private String started() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void doneTasksAreHidden() {
        open("REVIEWTASK", "EMAILTASK", "FBTASK");
        assertEquals(View.GONE, main.findViewById(R.id.reviewView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.profileView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.facebookView).getVisibility());
        // The invite entry has no done-task flag and stays visible.
        assertTrue(main.findViewById(R.id.inviteView).isShown());
    }

    @Test
    public void reviewOkOpensStoreAndMarksTaskDone() {
        open();
        assertTrue(main.findViewById(R.id.reviewView).isShown());
        Dialog dialog = tap(R.id.reviewView);
        dialog.findViewById(R.id.okbutton).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names the app's own package.
        assertEquals("market://details?id=proxima.moneyapp.android", store.getDataString());
        // OK on the review dialog both stores REVIEWTASK and hides the entry at once.
        assertTrue(Cache.getStoredBoolean(main, "REVIEWTASK"));
        assertFalse(main.findViewById(R.id.reviewView).isShown());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reviewOkWithoutAnAppStoreLeavesTheTaskOpen() {
        open();
        // With checkActivities on and no store app, the view intent cannot start, so REVIEWTASK
        // must stay unset.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.reviewView).findViewById(R.id.okbutton).performClick();
        assertFalse(Cache.getStoredBoolean(main, "REVIEWTASK"));
    }

    @Test
    public void reviewNotNowDoesNothing() {
        open();
        Dialog dialog = tap(R.id.reviewView);
        dialog.findViewById(R.id.notnowbutton).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(Cache.getStoredBoolean(main, "REVIEWTASK"));
    }

    @Test
    public void shareOkOpensFacebookShare() {
        open();
        Dialog dialog = tap(R.id.facebookView);
        dialog.findViewById(R.id.okbutton).performClick();
        assertFalse(dialog.isShowing());
        // Facebook sharing runs through the SDK's FacebookActivity.
        assertEquals("com.facebook.FacebookActivity", started());
    }

    @Test
    public void offerWallEntriesOpenTheirWalls() {
        open();
        tap(R.id.fantastic);
        // Each tap uses up one started activity, so the walls are checked in the order they were
        // tapped.
        assertEquals(FantasticOfferwall.class.getName(), started());
        tap(R.id.awesome);
        assertEquals(AwesomeOfferwall.class.getName(), started());
        tap(R.id.superofferwall);
        assertEquals(SuperOfferwall.class.getName(), started());
    }

    @Test
    public void videosShowDescriptionAndBackReturns() {
        open();
        tap(R.id.videos);
        // The video description is shown inside the overlay view, not in a dialog.
        assertTrue(Host.visibleTexts(main.findViewById(R.id.overlay)).contains(main.getString(R.string.VideoTitle)));
        main.onBackPressed();
        idle();
        // Back empties the overlay of all visible text and leaves the videos entry on screen.
        assertEquals("", Host.visibleTexts(main.findViewById(R.id.overlay)));
        assertTrue(main.findViewById(R.id.videos).isShown());
    }

    @Test
    public void profileOpensEmailTask() {
        open();
        tap(R.id.profileView);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The email task is an AlertDialog, and its shadow gives access to the title.
        assertEquals(main.getString(R.string.EmailTaskTitle), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void inviteOpensInviteNewFriends() {
        open();
        tap(R.id.inviteView);
        // No assertion follows; the test relies on Host.next reaching InviteNewFriends.
        Host.next(main, InviteNewFriends.class);
    }
}
