/*
 * Tests the help screens: ProblemsOther's support email and its link to credit problems,
 * SupportExplanation's missing-credit report to the network named in its extras, and PayPage's
 * terms link. email is the shared check. It takes the next started activity, requires it to be a
 * chooser wrapping a send intent, checks the recipient and subject, and returns the inner intent
 * so the body can be checked. explain stores the advertising id and the customer id, builds
 * SupportExplanation with one offer's extras and taps the report button. That leaves the
 * confirmation dialog open for ok or not-now.
 */
package proxima.moneyapp.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help screens: ProblemsOther, ProblemsCredits, SupportExplanation, and PayPage's Terms. */
@RunWith(RobolectricTestRunner.class)
public class ProblemsTest {

    /** The email inside the chooser that the activity started. */
    private static Intent email(Activity from, String to, String subject) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is carried inside the chooser as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Exactly one recipient is expected.
        assertArrayEquals(new String[] {to}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        return mail;
    }

    @Test
    public void otherProblemsEmailCarriesDeviceDetails() {
        // QX42 must appear in the mail body after the device lines and 1.0.
        Cache.storeString(RuntimeEnvironment.getApplication(), "REFERAL_CODE", "QX42");
        ProblemsOther other = Robolectric.buildActivity(ProblemsOther.class).setup().get();
        Spanned label = (Spanned) ((TextView) other.findViewById(R.id.emailbutton)).getText();
        // The label's first character must be drawn in gray.
        assertEquals(Color.GRAY, label.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        other.findViewById(R.id.emailbutton).performClick();
        Intent mail = email(other, "support@helpdesk.example", other.getString(R.string.OtherProblems));
        // The body starts with the brand, model and release from Build, then 1.0, the referral
        // code and a row of dashes, each on its own line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(Build.BRAND + "\n" + Build.MODEL + "\n"
                + Build.VERSION.RELEASE + "\n1.0\nQX42\n----------"));
    }

    @Test
    public void creditProblemsLeadToSupport() {
        ProblemsOther other = Robolectric.buildActivity(ProblemsOther.class).setup().get();
        other.findViewById(R.id.creditproblems).performClick();
        ProblemsCredits credits = Host.next(other, ProblemsCredits.class);
        credits.findViewById(R.id.tasksButton).performClick();
        // From credit problems, the tasks button leads to Support.
        assertEquals(Support.class.getName(), shadowOf(credits).getNextStartedActivity().getComponent().getClassName());
    }

    private static SupportExplanation explain(String network) {
        Cache.storeString(RuntimeEnvironment.getApplication(), "ADVERTISINGID", "gaid-1");
        // These values reappear in the report bodies, as GAID:gaid-1 and USER_ID:77.
        Cache.storeString(RuntimeEnvironment.getApplication(), "CUSTOMER_ID", "77");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportExplanation.class)
                .putExtra("network", network).putExtra("offername", "Quiz").putExtra("offerid", "o-9")
                .putExtra("time", "10:30");
        SupportExplanation screen = Robolectric.buildActivity(SupportExplanation.class, intent).setup().get();
        // The report button only opens a confirmation dialog; no email is started until OK is
        // pressed.
        screen.findViewById(R.id.tasksButton).performClick();
        return screen;
    }

    private static void ok(SupportExplanation screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.okbutton).performClick();
        // OK must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nativeXReportGoesToNativeX() {
        SupportExplanation screen = explain("NativeX");
        ok(screen);
        String body = email(screen, "mobilesupport@nativex.com", "Missing Credits").getStringExtra(Intent.EXTRA_TEXT);
        // This network's body ends with GAID, offer name and offer id; the body is also the
        // failure message.
        assertTrue(body, body.endsWith("GAID:gaid-1\nOfferName:Quiz\nOfferID:o-9"));
    }

    @Test
    public void adxmiReportGoesToAdxmi() {
        SupportExplanation screen = explain("adxmi");
        ok(screen);
        String body = email(screen, "feedback@adxmi.com", "Missing Credits").getStringExtra(Intent.EXTRA_TEXT);
        // This network's body instead ends with offer name, app name, the time extra, GAID and the
        // customer id as USER_ID.
        assertTrue(body, body.endsWith("Offer Name:Quiz\nApp Name:Money App\nTime:10:30\nGAID:gaid-1\nUSER_ID:77"));
    }

    @Test
    public void reportNotNowDismisses() {
        SupportExplanation screen = explain("NativeX");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.notnowbutton).performClick();
        assertFalse(dialog.isShowing());
        // Not now closes the dialog without starting any email.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void payPageTosOpensTermsWhoseBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPage.class)
                .putExtra("amount", "5").putExtra("credits", "500");
        PayPage pay = Robolectric.buildActivity(PayPage.class, intent).setup().get();
        pay.findViewById(R.id.tostext).performClick();
        Terms terms = Host.next(pay, Terms.class);
        // The Terms screen must show the TermsText string.
        assertTrue(Host.visibleTexts(terms.getWindow().getDecorView()).contains(terms.getString(R.string.TermsText)));
        terms.findViewById(R.id.back).performClick();
        // The back view on Terms finishes the screen.
        assertTrue(terms.isFinishing());
    }
}
