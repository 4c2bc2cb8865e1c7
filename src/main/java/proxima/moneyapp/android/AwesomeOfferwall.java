/*
 * Shows a list of offers fetched from the server and opens the chosen offer's link. onCreate shows
 * the progress bar, then asks Server for the offerwall of the stored account. On success it parses
 * parallel lists of titles, ids, links, images, actions, payouts, networks and promo flags, all
 * read by the same list index, and hands them to AwesomeOfferwallAdapter. A tap on an offer
 * reports it through sendClick and opens the link in a browser, while a tap on the footer row
 * opens Support.
 */
package proxima.moneyapp.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

public class AwesomeOfferwall extends AppCompatActivity {

    ListView list;
    AwesomeOfferwallAdapter offerwallAdapter;
    Server srv;
    ArrayList<String> offerids;
    ArrayList<String> photourls;
    ArrayList<String> links;
    ArrayList<String> titles;
    ArrayList<String> adnetworks;
    ArrayList<String> actions;
    ArrayList<String> payouts;
    ProgressBar progressBar;
    ArrayList<String> promos;
    FrameLayout doubleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_awesome_offerwall);

        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer occupies the position just after the last offer, titles.size(), which the
        // click listener below uses to tell it apart from the offers.
        View footerView = inflater.inflate(R.layout.footerrow, null, false);

        doubleView=(FrameLayout) findViewById(R.id.frameView);

        list = (ListView) findViewById(R.id.list);
        footerView.setPadding(10, 10, 10, 10);
        list.addFooterView(footerView);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        progressBar.setVisibility(View.VISIBLE);

        srv = new Server(this);
        // Account.get reads the stored account at the moment the request is made.
        srv.getAwesomeOfferwall(Account.get(this), new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // A null response leaves the progress bar visible; a non-null one hides it, as
                // onFail does.
                if(response!= null){
                    progressBar.setVisibility(View.GONE);
                    try {
                        // When parseElement returns an empty string for DESCRIPTION, no adapter or
                        // click listener is set.
                        if(!XML.parseElement("DESCRIPTION", response).equalsIgnoreCase("")){
                            titles= XML.testParseElement("TITLE", response);
                            offerids=XML.testParseElement("OFFERID", response);
                            links=XML.testParseElement("LINK", response);
                            photourls = XML.testParseElement("PHOTOURL", response);
                            actions = XML.testParseElement("ACTION", response);
                            payouts = XML.testParseElement("PAYOUT", response);
                            adnetworks = XML.testParseElement("ADNETWORK", response);

                            promos = XML.testParseElement("PROMO", response);
                            // Only the first promo flag decides whether doubleView is shown; the
                            // adapter handles the flag of each row.
                            if(promos.size()>0){
                                if(promos.get(0).equalsIgnoreCase("YES")){
                                    doubleView.setVisibility(View.VISIBLE);
                                }
                            }

                            offerwallAdapter = new AwesomeOfferwallAdapter(AwesomeOfferwall.this, R.layout.offerwallrowawesome, titles, offerids,  links, photourls, actions, payouts, adnetworks, promos);
                            list.setAdapter(offerwallAdapter);
                            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // With three offers, positions 0 to 2 are offers and position
                                    // 3 is the footer, which opens Support.
                                    if(position != titles.size()){
                                        Uri webpage = Uri.parse(links.get(position));
                                        // The click is reported before the browser opens, and the
                                        // report's result is not waited for.
                                        sendClick(offerids.get(position), titles.get(position), adnetworks.get(position), payouts.get(position));
                                        Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                                        startActivity(myIntent);
                                    }
                                    else{
                                        Intent myIntent = new Intent(AwesomeOfferwall.this, Support.class);
                                        startActivity(myIntent);
                                    }
                                }
                            });

                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail() {
                // On failure the list stays empty and no new request is made.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(int progress) {

            }
        });

    }
    /**
     * Reports an offer click for the stored account. Every handler callback is empty, so success
     * and failure lead to the same outcome here.
     */
    public void sendClick(String offerid, String title, String adnetwork, String payout){
        srv.sendClick(Account.get(this), offerid, title, adnetwork, payout, new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String response) {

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
