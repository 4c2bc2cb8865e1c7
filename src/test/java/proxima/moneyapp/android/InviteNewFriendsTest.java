/*
 * Robolectric tests for the invite screen: the balance and referral code it shows, and the action
 * sheet whose buttons share the code by WhatsApp, SMS or Facebook, or cancel. Before each test,
 * open stores a referral code and a balance in Cache and grants INTERNET, and only then builds the
 * activity, which reads those values. The choose helper taps invite, presses one sheet button by
 * its title and idles the main looper. That lets fragment transactions and started activities
 * settle before the test makes its assertions.
 */
package proxima.moneyapp.android;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteNewFriendsTest {
    /**
     * Rebuilt by open before every test.
     */
    private InviteNewFriends invite;

    @Before
    public void open() {
        // QX42 is the code that each sharing test looks for in the message text.
        Cache.storeString(RuntimeEnvironment.getApplication(), "REFERAL_CODE", "QX42");
        Cache.storeString(RuntimeEnvironment.getApplication(), "USC_BALANCE", "1250");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        invite = Robolectric.buildActivity(InviteNewFriends.class).setup().get();
    }

    /** Taps invite, then the sheet's button with that title; returns the sheet's buttons' texts. */
    private String choose(String title) {
        invite.findViewById(R.id.invite).performClick();
        // Idling lets the fragment manager add the sheet so that sheet() can find it.
        shadowOf(invite.getMainLooper()).idle();
        // The sheet's first child is a panel whose children are all cast to Button, and they are
        // read in order.
        ViewGroup panel = (ViewGroup) ((ViewGroup) sheet().getView()).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < panel.getChildCount(); i++) {
            Button button = (Button) panel.getChildAt(i);
            titles.append(button.getText()).append(',');
            // Titles are still collected after a match, so the returned string covers the whole
            // sheet; a title that matches no button clicks nothing.
            if (button.getText().equals(title)) {
                button.performClick();
            }
        }
        // The second idle lets the click take effect, for example by closing the sheet or starting
        // an activity.
        shadowOf(invite.getMainLooper()).idle();
        return titles.toString();
    }

    private Fragment sheet() {
        // This returns null once the sheet is closed, which the cancel and WhatsApp tests depend
        // on.
        return invite.getSupportFragmentManager().findFragmentByTag("actionSheet");
    }

    @Test
    public void showsBalanceAndCode() {
        assertEquals("1250", ((TextView) invite.findViewById(R.id.balanceView)).getText().toString());
        CharSequence code = ((TextView) invite.findViewById(R.id.code)).getText();
        // The text is the yourcode string, a colon and the code.
        assertEquals(invite.getString(R.string.yourcode) + ":QX42", code.toString());
        // The span covering the first character carries the label colour checked below.
        ForegroundColorSpan label = ((Spanned) code).getSpans(0, 1, ForegroundColorSpan.class)[0];
        assertEquals(Color.parseColor("#19a3ef"), label.getForegroundColor());
    }

    @Test
    public void sheetOffersThreeWaysAndCancelCloses() {
        String cancel = invite.getString(R.string.Cancel);
        // The buttons come in this order, each followed by the comma that choose appends.
        assertEquals("WhatsApp,SMS,Facebook," + cancel + ",", choose(cancel));
        assertNull(sheet());
        assertNull(shadowOf(invite).getNextStartedActivity());
    }

    @Test
    public void whatsAppSendsTheCode() {
        choose("WhatsApp");
        Intent sent = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The shared text must hold the code with a space on each side.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(" QX42 "));
        assertNull(sheet());
    }

    @Test
    public void smsCarriesTheCode() {
        choose("SMS");
        Intent sent = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // smsto: with no number leaves the recipient for the user to choose.
        assertEquals("smsto:", sent.getDataString());
        assertTrue(sent.getStringExtra("sms_body").contains(" QX42 "));
    }

    @Test
    public void smsWithoutAnSmsAppSendsNothing() {
        // With checkActivities on, Robolectric starts no intent that no installed activity can
        // handle, so with no SMS app nothing is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        choose("SMS");
        assertNull(shadowOf(invite).getNextStartedActivity());
    }

    @Test
    public void facebookOpensTheShareDialog() {
        choose("Facebook");
        Intent sent = shadowOf(invite).getNextStartedActivity();
        // Facebook sharing goes through the SDK's FacebookActivity rather than through a package
        // on the intent.
        assertEquals("com.facebook.FacebookActivity", sent.getComponent().getClassName());
    }
}
