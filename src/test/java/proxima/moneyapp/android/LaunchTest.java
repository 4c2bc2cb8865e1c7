/*
 * Checks where the launcher sends a user. Without the isAlreadyRegistered flag, MainActivity
 * finishes and opens Referral; with the flag, it stays open and offers three tabs. Each tab is
 * checked by a view that is found only after switching to that tab by tag and idling the main
 * looper.
 */
package proxima.moneyapp.android;

import android.support.v4.app.FragmentTabHost;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void freshInstallOpensRegistration() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For a user who has not registered, the launcher finishes at once, which is how it hands
        // over to Referral.
        assertTrue(main.isFinishing());
        Referral referral = Host.next(main, Referral.class);
        assertTrue(referral.findViewById(R.id.button1).isShown());
    }

    @Test
    public void registeredUserGetsThreeTabs() {
        Host.backend();
        // The flag is stored before the activity is built, so it sees a registered user from the
        // start.
        Cache.storeBoolean(RuntimeEnvironment.getApplication(), "isAlreadyRegistered", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        // Robolectric's TabHost keeps the tabs as specs and draws no tab bar.
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // checkinview belongs to the tab that is shown by default.
        assertNotNull(main.findViewById(R.id.checkinview));
        tabs.setCurrentTabByTag("moreoffers");
        // Idling lets the new tab's fragment attach before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.fantastic));
        tabs.setCurrentTabByTag("payouts");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.pay5));
    }
}
