/*
 * Shows the user's missing-credit reports. onCreate sets the layout and makes the back bar finish
 * the activity. It then asks Server for this account's reports and builds the list only inside
 * onSuccess. There the XML response is split into parallel value lists, which feed a
 * SupportAdapter and a row-click handler. A click routes on the row's network: Fyber opens a web
 * support page, NativeX and Adxmi open SupportExplanation with the offer details, and any other
 * network does nothing. onFail and onProgress do nothing, so on failure the list stays empty.
 */
package proxima.moneyapp.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class Support extends AppCompatActivity
{
    Server srv;
    /**
     * These lists are filled only in onSuccess. The click handler reads them by row position, so
     * the same index must describe the same report in every list.
     */
    ArrayList<String> originals,times,amounts,names,networks,offerids,completions;

    ListView list;

    SupportAdapter supportAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        list = (ListView)findViewById(R.id.listView);

        LinearLayout back = (LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }//onClick
        });//back


        srv = new Server(Support.this);
        srv.getMissingCredits(Account.get(Support.this), new Server.ServerResponseHandler()
        {
            @Override
            public void onFail()
            {

            }//onFail

            @Override
            public void onProgress(int progress)
            {

            }//onProgress

            @Override
            public void onSuccess(String response)
            {
                try
                {
                    // A null response, or an empty DESCRIPTION below, leaves the list without an
                    // adapter.
                    if (response != null)
                    {
                        String desc = XML.parseElement("DESCRIPTION", response);

                        if (!desc.equalsIgnoreCase(""))
                        {
                            // Each call returns the values of every element with that tag, in
                            // document order. Index i across all seven lists makes up report i, so
                            // the response must give every report each of these tags.
                            originals       = XML.testParseElement("ORIGINAL", response);
                            times        = XML.testParseElement("TIME", response);
                            amounts      = XML.testParseElement("AMOUNT", response);
                            names        = XML.testParseElement("NAME", response);
                            networks     = XML.testParseElement("NETWORK", response);
                            offerids     = XML.testParseElement("OFFERID", response);
                            completions  = XML.testParseElement("COMPLETED", response);


                            // SupportAdapter takes its row count from originals.
                            supportAdapter = new SupportAdapter(Support.this,R.layout.supportrow,originals,times,amounts,names,networks,offerids,completions);

                            list.setAdapter(supportAdapter);

                            list.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                                {
                                    // The network match ignores case, so "FYBER" and "fyber" take
                                    // this branch too.
                                    if (networks.get(position).equalsIgnoreCase("Fyber"))
                                    {
                                        // The cached CUSTOMER_ID is appended as the uid query
                                        // value, and the page opens in whichever app handles
                                        // ACTION_VIEW for this URI.
                                        Uri uri = Uri.parse("http://offer.fyber.com/mobile/support?appid=YOUR_FYBER_APP_ID&client=api&uid="+Cache.getStoredString(Support.this, "CUSTOMER_ID"));

                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }//if
                                    else if (networks.get(position).equalsIgnoreCase("NativeX"))
                                    {
                                        // The extra keys "network", "offername", "offerid" and
                                        // "time" are the ones SupportExplanation reads. "time"
                                        // carries the ORIGINAL value, not the TIME value shown in
                                        // the row.
                                        Intent missingcredts = new Intent(Support.this, SupportExplanation.class);
                                        missingcredts.putExtra("network","NativeX");
                                        missingcredts.putExtra("offername",names.get(position));
                                        missingcredts.putExtra("offerid",offerids.get(position));
                                        missingcredts.putExtra("time",originals.get(position));
                                        startActivity(missingcredts);
                                    }//else if
                                    else if (networks.get(position).equalsIgnoreCase("Adxmi"))
                                    {
                                        Intent missingcredts = new Intent(Support.this, SupportExplanation.class);
                                        missingcredts.putExtra("network","Adxmi");
                                        missingcredts.putExtra("offername",names.get(position));
                                        missingcredts.putExtra("offerid",offerids.get(position));
                                        missingcredts.putExtra("time",originals.get(position));
                                        startActivity(missingcredts);
                                    }//else if


                                }//onItemClick
                            });//setOnItemClickListener
                        }//if
                    }//if

                }//try
                catch (Exception x)
                {
                    // An exception while parsing or binding is only printed, so the screen keeps
                    // whatever was set before the failure.
                    x.printStackTrace();
                }//catch
            }//onSuccess
        });//getMissingCredits




    }//onCreate
}//class Support
