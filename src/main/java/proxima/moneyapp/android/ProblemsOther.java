/*
 * Help screen for other problems. It offers a tappable contact line that opens an email composer,
 * a back area that closes the screen, and a button leading to the credit-problems screen. The
 * static sendEmail builds a send intent whose body starts with device, app-version and referral
 * details before the given text, then shows it through a chooser.
 */
package proxima.moneyapp.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ProblemsOther extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problems_other);

        TextView email = (TextView) findViewById(R.id.emailbutton);
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body is only blank lines, leaving room under the device details for the user
                // to write.
                String content = "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n";
                String sub = getString(R.string.OtherProblems);
                sendEmail(ProblemsOther.this, "support@helpdesk.example", sub, content);
            }
        });
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Same view as the email click target; its label is built from a grey prefix and a blue
        // address.
        TextView emailbutton = (TextView) findViewById(R.id.emailbutton);
        Spannable contactUs = new SpannableString(getString(R.string.CONTACTUS));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either end.
        contactUs.setSpan(new ForegroundColorSpan(Color.GRAY), 0, contactUs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // TextUtils.concat keeps the span, so the label stays grey.
        emailbutton.setText(TextUtils.concat(contactUs, " "));

        Spannable address = new SpannableString("support@helpdesk.example");
        address.setSpan(new ForegroundColorSpan(Color.BLUE), 0, address.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append adds the blue address after the grey label and space, keeping both spans.
        emailbutton.append(address);

        Button creditproblems = (Button)findViewById(R.id.creditproblems);
        creditproblems.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Intent intent = new Intent(ProblemsOther.this, ProblemsCredits.class);
                startActivity(intent);
            }
        });
    }

    public static void sendEmail(final Context context, final String email, final String subject, final String body) {
        Account acc = Account.get(context);
        // Stays empty if the package lookup fails, which leaves the version line of the body
        // blank.
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // EXTRA_EMAIL takes an array of addresses, hence the one-element array.
        String[] to = { email };
        Intent sendIntent = new Intent(Intent.ACTION_SEND,
                Uri.parse("mailto:"));

        // The rfc822 type narrows the chooser toward mail apps.
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Body layout: brand, model, OS version, app version and referral code on separate lines,
        // then a dashed divider followed directly by the caller's body.
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                acc.brand
                        + "\n"
                        + acc.model
                        + "\n"
                        + acc.osVersion
                        + "\n"
                        + versionName
                        + "\n"
                        + Cache.getStoredString(context,
                        "REFERAL_CODE") + "\n" + "----------"
                        + body);
        // If no app can handle the intent, the launch throws ActivityNotFoundException and a toast
        // is shown instead.
        try {
            context.startActivity(Intent.createChooser(sendIntent,
                    context.getString(R.string.ChooseEmail)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "No email client installed.",
                    Toast.LENGTH_LONG).show();
        }
    }
}
