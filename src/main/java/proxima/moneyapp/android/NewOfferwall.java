/*
 * Fetches the user's offers from the server and lists them, and a tap on a row opens that offer's
 * link in whatever app handles it. onCreate sets the back row to finish the activity, then asks
 * the Server for the offer wall with the current account. The reply handler parses six parallel
 * lists by XML tag and passes them to NewOfferwallAdapter. It then sets a click listener that
 * reads from those same lists. Nothing is listed until a reply arrives with a non-empty
 * DESCRIPTION element.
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

public class NewOfferwall extends AppCompatActivity {

    Server srv; // Server module to request offers from


    ListView list; // List to show offers in
    /**
     * Parallel lists filled from one reply: index i in each describes the same offer, and the
     * adapter takes its row count from titles alone.
     */
    ArrayList<String> titles;
    ArrayList<String> offerids;
    ArrayList<String> links;
    ArrayList<String> photourls;
    ArrayList<String> actions;
    ArrayList<String> payouts;

NewOfferwallAdapter newOfferwallAdapter;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_offerwall);

        // Go back on press of 'Back'
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        list = (ListView) findViewById(R.id.list);

        srv = new Server(this);

        srv.getNewOfferwall(Account.get(this), new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (response != null) {
                        // A null reply or an empty DESCRIPTION skips parsing entirely, so the list
                        // keeps no adapter and shows nothing.
                        if (!XML.parseElement("DESCRIPTION", response).equalsIgnoreCase("")) {

                            titles = XML.testParseElement("TITLE", response);
                            offerids = XML.testParseElement("OFFERID", response);
                            links = XML.testParseElement("LINK", response);
                            photourls = XML.testParseElement("PHOTOURL", response);
                            actions = XML.testParseElement("ACTION", response);
                            payouts = XML.testParseElement("PAYOUT", response);

                            newOfferwallAdapter = new NewOfferwallAdapter(NewOfferwall.this, R.layout.offerwallrow, titles, offerids, links, photourls, actions, payouts);

                            list.setAdapter(newOfferwallAdapter);

                            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // i is the row position, so links must hold at least as many
                                    // entries as titles or this get throws; Uri.parse runs here at
                                    // tap time, outside the try of the reply handler.
                                    Uri uri = Uri.parse(links.get(i));
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    // Any parsing or adapter error is only printed, and the list stays as it was
                    // before the reply.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onProgress(int progress) {

            }
        });



    }


}
