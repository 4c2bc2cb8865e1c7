/*
 * Activity form of the invite screen: it shows the account's credit balance and the stored
 * referral code, and shares an invitation from a bottom action sheet. onCreate reads the balance
 * once from Account and the code from Cache, colors the label and the code separately, and wires
 * the back and invite buttons. The action sheet calls onOtherButtonClick, which dispatches by
 * button index to a targeted messaging intent, an SMS compose intent or a Facebook share dialog
 * whose title embeds the code.
 */
package proxima.moneyapp.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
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

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class InviteNewFriends extends AppCompatActivity implements ActionSheet.ActionSheetListener {


    ShareDialog shareDialog;
    CallbackManager callbackManager;
    TextView balanceView;
    TextView code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_new_friends);

        balanceView = (TextView) findViewById(R.id.balanceView);
        // The balance is read once here and is not refreshed while the screen stays open.
        balanceView.setText(String.valueOf(Account.get(InviteNewFriends.this).getCredits()));

        callbackManager = CallbackManager.Factory.create();
        // The share dialog is bound to this activity, so it shows its UI over this screen.
        shareDialog = new ShareDialog(this);

        code = (TextView)findViewById(R.id.code);

        Spannable word = new SpannableString(getString(R.string.yourcode));
        word.setSpan(new ForegroundColorSpan(Color.parseColor("#19a3ef")), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // TextUtils.concat keeps the span, so the label and the code below each keep their color.
        code.setText(TextUtils.concat(word, ":"));

        Spannable wordTwo = new SpannableString(Cache.getStoredString(this, "REFERAL_CODE"));
        wordTwo.setSpan(new ForegroundColorSpan(Color.parseColor("#E62117")), 0, wordTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        code.append(wordTwo);


        LinearLayout backLayout = (LinearLayout)findViewById(R.id.back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to whichever one started it.
                finish();
            }
        });
        Button inviteButton = (Button)findViewById(R.id.invite);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionSheet();
            }
        });
    }

    /**
     * The builder here gets the application context and the support fragment manager; the buttons
     * report indexes 0, 1 and 2 in the order of the titles.
     */
    public void showActionSheet() {
        // We are going to create a bottom to top menu that consists of these items
        ActionSheet.createBuilder(getApplicationContext(), getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.Cancel))
                .setOtherButtonTitles("WhatsApp", "SMS", "Facebook")
                .setCancelableOnTouchOutside(true).setListener(this)
                .show();
    }

    /*
    * This method will be fired when a button inside the ActionSheet is clicked
    */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

        // Indexes follow the title order given to setOtherButtonTitles; any other index does
        // nothing.
        if (index == 0) {
            launchWhatsApp();
        } else if (index == 1) {
            launchSMS();
        } else if (index == 2) {
            launchFacebook();
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    private void launchWhatsApp() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The text joins the INVITEWHATS string, the code, the INVITEWHATSSEC string and a
            // link with single spaces.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.INVITEWHATS) + " " + Cache.getStoredString(this, "REFERAL_CODE") + " " + getString(R.string.INVITEWHATSSEC) + " http://getrewards.example/app");
            sendIntent.setType("text/plain");
            // The intent is restricted to one package, so a missing app makes startActivity throw,
            // and the catch swallows it without sending anything.
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } catch (Exception e) {

        }
    }

    private void launchSMS() {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        // With no number after smsto:, the user chooses the recipient, and sms_body fills in the
        // message.
        smsIntent.setData(Uri.parse("smsto:"));
        smsIntent.putExtra("sms_body", getString(R.string.INVITEWHATS) + " " + Cache.getStoredString(this, "REFERAL_CODE") + " " + getString(R.string.INVITEWHATSSEC) + " http://getrewards.example/app");  // override default message text
        smsIntent.putExtra("compose_mode", true);
        // A device with no SMS handler, such as a Wi-Fi tablet, sends nothing.
        try {
            startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {

        }
    }

    private void launchFacebook() {
        // When link content cannot be shown, the tap does nothing.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // Each "%@" in the resource is replaced by the referral code, e.g. "Try %@" with code
            // "AB12" becomes "Try AB12"; a resource without "%@" is used unchanged.
            String title = getString(R.string.checkthenew).replace("%@",Cache.getStoredString(this, "REFERAL_CODE"));


            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setContentDescription(getString(R.string.FACEDESCRIPTION))
                    .setImageUrl(Uri.parse("http://i.imgur.com/2j7HcX0.png?1"))
                    .setContentUrl(Uri.parse("http://getrewards.example/app"))
                    .build();

            shareDialog.show(linkContent);
        }
    }


}
