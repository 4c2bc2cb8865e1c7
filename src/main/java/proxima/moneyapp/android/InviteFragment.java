/*
 * Shows the user's stored referral code in colored text and lets the user share an invitation
 * containing it from a bottom action sheet. The sheet reports the tapped button to
 * onOtherButtonClick, which picks a targeted messaging intent, an SMS compose intent or a Facebook
 * share dialog. The share dialog and callback manager are created in onCreateView, before
 * onActivityCreated wires the button, so they exist before any share can be chosen.
 */
package proxima.moneyapp.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class InviteFragment extends Fragment implements ActionSheet.ActionSheetListener{
    ShareDialog shareDialog;
    CallbackManager callbackManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);


        return inflater.inflate(R.layout.invite, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are found through the activity, which works because this fragment's layout is
        // already attached when onActivityCreated runs.
        TextView text = (TextView) getActivity().findViewById(R.id.codeText);
        Spannable word = new SpannableString(getString(R.string.INVITEFIRST));
        word.setSpan(new ForegroundColorSpan(Color.parseColor("#19a3ef")), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // TextUtils.concat keeps this color span in the TextView.
        text.setText(TextUtils.concat(word, " "));

        // The code is read from Cache under "REFERAL_CODE", the same key the message builders
        // below use.
        Spannable wordTwo = new SpannableString(Cache.getStoredString(getActivity(), "REFERAL_CODE"));
        wordTwo.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7E00")), 0, wordTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps the span, so the referral code is shown in its own color.
        text.append(wordTwo);


        Button button = (Button) getActivity().findViewById(R.id.button1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showActionSheet();
            }
        });

    }

    /**
     * The sheet reports button indexes in the order the titles are given here: 0, 1, 2.
     */
    public void showActionSheet() {
        // We are going to create a bottom to top menu that consists of these items
        ActionSheet.createBuilder(getActivity(), getFragmentManager())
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

        // Any index other than 0, 1 or 2 does nothing.
        if (index == 0) {
            launchWhatsApp();
        } else if (index == 1) {
            launchSMS();
        } else if (index == 2) {
            launchFacebook();
        }
    }

    /**
     * Dismissing or cancelling the sheet needs no action.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    private void launchWhatsApp() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The text is the INVITEWHATS string, the code, the INVITEWHATSSEC string and a link,
            // joined by single spaces.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.INVITEWHATS) + " " + Cache.getStoredString(getActivity(), "REFERAL_CODE") + " " + getString(R.string.INVITEWHATSSEC) + " http://referral.example/app");
            sendIntent.setType("text/plain");
            // The intent is limited to one package; if that app is absent, startActivity throws
            // and the catch drops the error, so nothing is sent.
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } catch (Exception e) {

        }
    }

    private void launchSMS() {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        // An smsto: URI with no number opens the compose screen with an empty recipient, and
        // sms_body supplies the text.
        smsIntent.setData(Uri.parse("smsto:"));
        smsIntent.putExtra("sms_body", getString(R.string.INVITEWHATS) + " " + Cache.getStoredString(getActivity(), "REFERAL_CODE") + " " + getString(R.string.INVITEWHATSSEC) + " http://referral.example/app");  // override default message text
        smsIntent.putExtra("compose_mode", true);
        // Like the WhatsApp path, a missing SMS app sends nothing.
        try {
            startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {

        }
    }
    private void launchFacebook() {
        // If the share dialog cannot show link content, the tap has no effect.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(getString(R.string.FACETITLE))
                    .setContentDescription(getString(R.string.FACEDESCRIPTION))
                    .setImageUrl(Uri.parse("http://i.imgur.com/2j7HcX0.png?1"))
                    .setContentUrl(Uri.parse("http://getrewards.example/app"))
                    .build();

            // The shared post carries fixed title and description strings, a fixed image and a
            // content link.
            shareDialog.show(linkContent);
        }
    }


}
