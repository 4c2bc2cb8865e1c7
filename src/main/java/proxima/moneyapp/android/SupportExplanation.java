/*
 * Lets the user report missing credits for one offer to its ad network by email. onCreate reads
 * the network, offer name, offer id and time from the launching Intent, which Support fills. The
 * tasks button opens a confirmation dialog, chosen by network. The dialog's OK button passes those
 * values, with cached ids, to sendEmail, which builds a send-email Intent and opens an app
 * chooser. "Not now" just dismisses the dialog, and the back bar finishes the activity.
 */
package proxima.moneyapp.android;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

public class SupportExplanation extends AppCompatActivity
{
    Server srv;
    ListView list;
    SupportAdapter supportAdapter;
    Dialog dialog;
    /**
     * time starts as "" but is overwritten in onCreate by getStringExtra, which gives null when
     * the extra is absent.
     */
    String network,offername,offerid,time="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_explanation);


        Intent gotintent   = getIntent();

        // network must be present, because the button handler calls equalsIgnoreCase on it.
        network          = gotintent.getStringExtra("network");
        offername          = gotintent.getStringExtra("offername");
        offerid          = gotintent.getStringExtra("offerid");
        time          = gotintent.getStringExtra("time");




        Button explanation = (Button)findViewById(R.id.tasksButton);
        explanation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only NativeX and Adxmi open a dialog; any other network makes the button do
                // nothing.
                if (network.equalsIgnoreCase("NativeX"))
                {
                    launchExplanation();
                }//if
                else if (network.equalsIgnoreCase("Adxmi"))
                {
                    launchExplanationAdxmi();
                }//else if
            }//onClick
        });//explanation


        LinearLayout back = (LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }//onClick
        });//back
    }//onCreate



    /**
     * Each call builds a new dialog and stores it in the dialog field, which both button handlers
     * dismiss. A second call replaces the stored reference.
     */
    public void launchExplanation()
    {
        dialog = new Dialog(SupportExplanation.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report);
        // With a transparent window background, only the dialog layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        Button okbutton = (Button)dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog is dismissed before the email chooser starts.
                dialog.dismiss();

            // Sends to the NativeX support address, with the cached ADVERTISINGID as gaid and
            // CUSTOMER_ID as the user id.
            sendEmail(SupportExplanation.this,"mobilesupport@nativex.com",network,offername,time,offerid,Cache.getStoredString(SupportExplanation.this,"ADVERTISINGID"),Cache.getStoredString(SupportExplanation.this,"CUSTOMER_ID"));

            }//okbutton
        });//onclick


        Button notnow = (Button)dialog.findViewById(R.id.notnowbutton);
        notnow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }//notnow
        });//onclick


        dialog.show();
    }//launchExplanation




    /**
     * Works like launchExplanation, but uses the Adxmi dialog layout and the Adxmi recipient
     * address.
     */
    public void launchExplanationAdxmi()
    {
        dialog = new Dialog(SupportExplanation.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reportadxmi);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        Button okbutton = (Button)dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();

                sendEmail(SupportExplanation.this,"feedback@adxmi.com",network,offername,time,offerid,Cache.getStoredString(SupportExplanation.this,"ADVERTISINGID"),Cache.getStoredString(SupportExplanation.this,"CUSTOMER_ID"));

            }//okbutton
        });//onclick


        Button notnow = (Button)dialog.findViewById(R.id.notnowbutton);
        notnow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }//notnow
        });//onclick


        dialog.show();
    }//launchExplanationAdxmi




    /**
     * Builds a missing-credits email to the given address. The body depends on network:
     * Adxmi adds time and user id, NativeX adds the offer id. Any other network sends no body
     * text.
     */
    public static void sendEmail(Context context,String address,String network,String name,String time,String offerid,String gaid,String userid)
    {
        Account acc  = Account.get(context);


        // version stays "" if the package lookup throws NameNotFoundException.
        String version = "";
        try
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        }//try
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }//catch



        String[]  to      = {address};
        Uri       uri     = Uri.parse("mailto:");
        // ACTION_SEND with the message/rfc822 type asks for apps that send email. setType also
        // clears the mailto: data URI passed here.
        Intent    intent  = new Intent(Intent.ACTION_SEND,uri);


        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Missing Credits");

        // A null name, time, id or gaid is written into the body as the text "null" by string
        // concatenation.
        if (network.equalsIgnoreCase("Adxmi"))
        {
            intent.putExtra(Intent.EXTRA_TEXT,"Hi Support team,\n\nI engaged and completed one of your campaigns. Unfortunately I would like to report a problem of Missing Credits as the reward has not been awarded after completing the offer.\n\nHere you can find the details:\n\nOffer Name:"+name+"\nApp Name:Money App\nTime:"+time+"\nGAID:"+gaid+"\nUSER_ID:"+userid);
        }//if
        else if  (network.equalsIgnoreCase("NativeX"))
        {
            intent.putExtra(Intent.EXTRA_TEXT,"Hi Support team,\n\nI engaged and completed one of your campaigns. Unfortunately I would like to report a problem of Missing Credits as the reward has not been awarded after completing the offer.\n\nHere you can find the details:\n\nGAID:"+gaid+"\nOfferName:"+name+"\nOfferID:"+offerid);
        }//else if

        try
        {
            // createChooser makes the user pick an app each time. If no app can handle the Intent,
            // ActivityNotFoundException is caught and a toast is shown instead.
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.ChooseEmail)));
        }//try
        catch (android.content.ActivityNotFoundException ex)
        {
            Toast.makeText(context,"No email client installed.", Toast.LENGTH_LONG).show();
        }//catch



    }//Send mail.

}
