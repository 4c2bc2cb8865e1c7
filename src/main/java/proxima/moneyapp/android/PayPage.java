/*
 * Lets the user order a payout to an email address for a fixed amount and credit cost, both passed
 * in by the launching intent. onCreate fills the texts with the amount and the currency stored in
 * Cache, restores the last payout email, and guards the order button with both flag and setEnabled
 * so only one request runs at a time. A valid email leads to sendToserver. A Facebook login
 * callback can also call sendToserver after a Graph request fills the Facebook id, name and email
 * fields. The server's reply chooses between two dialogs. On success it shows a dialog, then a
 * share prompt, then finishes. Otherwise it shows a failure dialog that finishes on OK.
 */
package proxima.moneyapp.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPage extends AppCompatActivity {

    /**
     * Display strings taken from the intent extras and shown as given; amount is sent with a
     * currency sign appended, and credits is sent as it is.
     */
    String amount;
    String credits;

    Server srv;

    /**
     * True while no order request is running; the first tap clears it, and the invalid-email path
     * and both reply handlers set it back, so taps in between are ignored.
     */
    boolean flag = true;
    Dialog dialog;
    EditText email;
    Button order;
    ShareDialog shareDialog;
    CallbackManager callbackManager;

    /**
     * Filled from the Graph "me" reply only when that field is present, otherwise each keeps its
     * initial value, and all three are sent with every request.
     */
    String emailFace = "";
    String idFace = "";
    String nameFace = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_page);

        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The launching intent must carry the amount and credits extras; with no extras at all,
        // getExtras returns null and the next line throws.
        Bundle extras = getIntent().getExtras();

        amount = extras.getString("amount");
        credits = extras.getString("credits");

        srv = new Server(this);

        shareDialog = new ShareDialog(this);


        // Get saved email if we have it
        email = (EditText) findViewById(R.id.email);

        // Restores the email cached by the previous sendToserver call, so a returning user need
        // not retype it.
        if (!Cache.getStoredString(this, "PAYPALPAYOUTEMAIL").equalsIgnoreCase("")) {
            email.setText(Cache.getStoredString(this, "PAYPALPAYOUTEMAIL"));
        }


        ImageView payimage = (ImageView) findViewById(R.id.payimage);

        String nopayoutinfo = getString(R.string.NOVALUEPAYOUT);
        String nopayoutinfo2 = getString(R.string.NOVALUEPAYPAL);

        // The resource strings are written with "$"; for GBP or EUR every "$" in both strings is
        // replaced with that currency's sign, and any other stored currency keeps "$".
        if (Cache.getStoredString(this, "CURRENCY").equalsIgnoreCase("GBP")) {
            nopayoutinfo = nopayoutinfo.replace("$", "£");
            nopayoutinfo2 = nopayoutinfo2.replace("$", "£");

        } else if (Cache.getStoredString(this, "CURRENCY").equalsIgnoreCase("EUR")) {
            nopayoutinfo = nopayoutinfo.replace("$", "€");
            nopayoutinfo2 = nopayoutinfo2.replace("$", "€");
        }


        TextView creditsAmount = (TextView) findViewById(R.id.creditsAmount);
        // The amount comes before the resource text, e.g. amount "5" with GBP shows "5" followed
        // by NOVALUEPAYOUT with its "$" turned into "£".
        creditsAmount.setText(amount + nopayoutinfo);

        TextView creditsNeeded = (TextView) findViewById(R.id.creditsNeeded);
        creditsNeeded.setText(credits + " " + getString(R.string.CREDITS));

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(amount + nopayoutinfo2);


        final TextView tos = (TextView) findViewById(R.id.tostext);

        // Styling
        Spannable orderMeans = new SpannableString(getString(R.string.ORDERMEANS));
        // Gray body text and a blue "ToS" are joined in one TextView, so a tap anywhere on it, not
        // only on "ToS", opens Terms.
        orderMeans.setSpan(new ForegroundColorSpan(Color.GRAY), 0, orderMeans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tos.setText(orderMeans);

        Spannable tosLink = new SpannableString("ToS");
        tosLink.setSpan(new ForegroundColorSpan(Color.BLUE), 0, tosLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tos.append(tosLink);

        tos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent terms = new Intent(PayPage.this, Terms.class);
                startActivity(terms);
            }
        });


        order = (Button) findViewById(R.id.buttonValidate);
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Prevent double-click
                if (flag) {

                    // Clearing flag before validation makes a second tap during the request return
                    // at once; the invalid-email branch restores both guards so the user can
                    // correct the address.
                    flag = false;

                    order.setEnabled(false);


                    // From this button, the validator's result alone decides between sending and
                    // showing the alert, so sendToserver is reached here only with an address that
                    // passed.
                    if (Validator.isValidEmail(PayPage.this, email.getText().toString())) {
                        // The button stays disabled until the reply handlers re-enable it.
                        sendToserver();

                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(PayPage.this);
                        builder.setMessage(getString(R.string.InvalidEmail));
                        builder.setNegativeButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {


                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        order.setEnabled(true);
                        flag = true;
                    }

                }

            }
        });


        // Created here and fed by onActivityResult below; the login callback registered next fires
        // only after a login result has been forwarded to it.
        callbackManager = CallbackManager.Factory.create();



        // Facebook callback
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // After a login, requests the user's own profile with the token just
                        // granted; the callback runs once executeAsync completes.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {

                                        try {



                                            // Each field is copied only when present, so a profile
                                            // without an email leaves emailFace unchanged.
                                            if (object.has("email")) {
                                                emailFace = object.getString("email");
                                            }

                                            if (object.has("id")) {
                                                idFace = object.getString("id");
                                            }

                                            if (object.has("name")) {
                                                nameFace = object.getString("name");
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        // Runs after the try whether or not parsing succeeded,
                                        // sending the email field as it stands along with
                                        // whichever Facebook fields were found.
                                        sendToserver();

                                    }
                                });

                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,first_name,last_name,birthday,email");
                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error show the same FBWRONG alert and leave the page open; OK
                        // only closes the alert.
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayPage.this);
                        builder.setMessage(getString(R.string.FBWRONG));
                        builder.setNegativeButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();


                    }

                    @Override
                    public void onError(FacebookException exception) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(PayPage.this);
                        builder.setMessage(getString(R.string.FBWRONG));
                        builder.setNegativeButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {


                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                });


    }


    /**
     * Appends the currency sign after the number, e.g. amount "10" with stored EUR gives "10€",
     * and any other currency gives "10$". It caches the typed email first, so the address is kept
     * even if the request fails. It then sends credits, that amount, the email, the three Facebook
     * fields and two stored counters in one request.
     */
    private void sendToserver() {

        String symbol = "$";

        if (Cache.getStoredString(this, "CURRENCY").equalsIgnoreCase("GBP")) {
            symbol = "£";

        }
        else if (Cache.getStoredString(this, "CURRENCY").equalsIgnoreCase("EUR")) {
            symbol = "€";
        }


        // Cache the payout email
        Cache.storeString(this, "PAYPALPAYOUTEMAIL", email.getText().toString());


        srv.paypalReq(Account.get(this), credits, amount + symbol, email.getText().toString(), idFace, nameFace, emailFace, Cache.getStoredInt(this, "COUNTERVPN"), Cache.getStoredInt(this, "COUNTERNOVPN"), new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // Both reply handlers reset the guards first, so the button comes back whatever
                // the reply holds, including a null response or a parse error below.
                flag = true;
                order.setEnabled(true);

                if (response != null) {
                    try {
                        String responseString = XML.parseElement("DESCRIPTION", response);

                        // Only the word GOOD, in any letter case, counts as success; any other
                        // DESCRIPTION, including an empty one, shows the failure dialog.
                        if (responseString.equalsIgnoreCase("GOOD")) {
                            // Written before any dialog appears, so it is set even if the user
                            // leaves without tapping OK.
                            Cache.storeBoolean(PayPage.this, "UPDATE_BALANCE", true);

                            // The dialog field is shared: when OK calls showShareFB, that method
                            // assigns its share dialog to the same field.
                            dialog = new Dialog(PayPage.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_payoutsuccess);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                    android.graphics.Color.TRANSPARENT));

                            Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
                            okbutton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    showShareFB();
                                }
                            });

                            dialog.show();


                        } else {
                            dialog = new Dialog(PayPage.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_nopayout);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                    android.graphics.Color.TRANSPARENT));

                            Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
                            okbutton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();

                                    // The failure path ends the page on OK, whereas success goes
                                    // through the share prompt first.
                                    finish();
                                }
                            });

                            dialog.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail() {
                flag = true;
                order.setEnabled(true);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }





    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the menu key so it does nothing on this screen; every other key gets the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            // return true to indicate you want nothing to happen
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook login result arrives here, and the CallbackManager passes it to the
        // callback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every way out of this dialog ends the activity: Share dismisses it, starts sharing and
     * finishes, and cancelling it dismisses and finishes too.
     */
    private void showShareFB() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_payoutshare);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        Button share = (Button) dialog.findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                launchFacebookShare();
                finish();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                finish();

            }
        });

        dialog.show();
    }

    private void launchFacebookShare() {

        // When link sharing can't be shown, nothing happens here, and the caller still finishes
        // the activity.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(getString(R.string.SHAREFBFOUR))
                    .setContentDescription(getString(R.string.SHAREFBFIVE))
                    .setImageUrl(Uri.parse("http://i.imgur.com/2j7HcX0.png?1"))
                    .setContentUrl(Uri.parse("http://share.example/app"))
                    .build();

            shareDialog.show(content);
        }
    }


}
