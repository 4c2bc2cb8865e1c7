/*
 * Shows an offer list fetched from the server, with a footer row that opens Support. The server
 * response is XML; the code parses it into eight parallel lists in which index i of each list
 * describes the same offer, and both the adapter and the item click handler index them by list
 * position. Tapping an offer first reports the click through the same Server instance, then opens
 * the offer's link. A "YES" promo flag on the first offer swaps the normal header views for the
 * double ones.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

public class FantasticOfferwall extends AppCompatActivity {

    ListView list;
    /**
     * These lists stay null until a response with a non-empty DESCRIPTION arrives, so the click
     * listener is attached only after they are filled.
     */
    ArrayList<String> titles,offerids,links,photourls,actions,payouts,adnetworks,promos;
    /**
     * Created in onCreate and reused by sendClick, so clicks depend on it having been set here.
     */
    Server srv;
    FantasticOfferwallAdapter offerwallAdapter;
    ProgressBar progressBar;
    LinearLayout doubleView, normalView;
    ImageView doubleArrow, normalArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fantastic_offerwall);

        LinearLayout back           = (LinearLayout) findViewById(R.id.back);
        /**************************************************************************************************************/
        // Click for back Layout -> Finish Activity
        /**************************************************************************************************************/
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**************************************************************************************************************/
        View footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footerrow, null, false);

        doubleView = (LinearLayout) findViewById(R.id.doubleView);
        normalView = (LinearLayout) findViewById(R.id.viewnopromo);
        doubleArrow = (ImageView) findViewById(R.id.arrowDouble);
        normalArrow = (ImageView) findViewById(R.id.normalArrow);

        list = (ListView) findViewById(R.id.list);
        // Add Footer to Listview
        footerView.setPadding(10,10,10,10);
        // The footer is added before any adapter is set; older platform versions only accept
        // footers added before setAdapter.
        list.addFooterView(footerView);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The spinner is hidden on a non-null success and on failure; on a null response it stays
        // visible.
        progressBar.setVisibility(View.VISIBLE);

        srv = new Server(this);
        srv.getFantasticOfferwall(Account.get(this),new Server.ServerResponseHandler(){
            @Override
            public void onSuccess(String response){
                if(response!= null) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // An empty DESCRIPTION skips all list setup, so the spinner disappears and
                        // the list stays empty.
                        if(!XML.parseElement("DESCRIPTION",response).equalsIgnoreCase("")){
                            titles = XML.testParseElement("TITLE", response);
                            offerids = XML.testParseElement("OFFERID", response);
                            links = XML.testParseElement("LINK", response);
                            photourls = XML.testParseElement("PHOTOURL", response);
                            actions = XML.testParseElement("ACTION", response);
                            payouts = XML.testParseElement("PAYOUT", response);
                            adnetworks = XML.testParseElement("ADNETWORK", response);
                            promos = XML.testParseElement("PROMO", response);
                            // Only the first offer's PROMO decides the header; "yes" in any letter
                            // case matches, and the views are never switched back.
                            if(promos.size() > 0){
                                if(promos.get(0).equalsIgnoreCase("YES")){
                                    normalArrow.setVisibility(View.GONE);
                                    normalView.setVisibility(View.GONE);
                                    doubleView.setVisibility(View.VISIBLE);
                                    doubleArrow.setVisibility(View.VISIBLE);
                                }
                            }


                            // The adapter reads all eight lists by the same index, so they must
                            // have equal lengths.
                            offerwallAdapter = new FantasticOfferwallAdapter(FantasticOfferwall.this, R.layout.offerwallrow, titles, offerids, links, photourls, actions, payouts, adnetworks,promos);
                            list.setAdapter(offerwallAdapter);
                            list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                                    // the footer row sits right after the last offer
                                    if(position != titles.size()) {

                                        Uri uri = Uri.parse(links.get(position));
                                        // The click report's result is ignored, so the link opens
                                        // whether or not the report succeeds.
                                        sendClick(offerids.get(position), titles.get(position), adnetworks.get(position), payouts.get(position));

                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }else{
                                        Intent suppIntent = new Intent(FantasticOfferwall.this, Support.class);
                                        startActivity(suppIntent);
                                    }
                                }});

                        }
                    } catch (Exception e) {
                        // The try block covers only parsing and setup; the click listener runs
                        // later, outside it.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(){
                // The list stays empty after a failure, and no retry is made.
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onProgress(int length){

            }
        });
    }


    /**
     * Passes the offer's id, title, ad network and payout (sent as points) to the server; every
     * callback is empty, so nothing on screen changes after the report.
     */
    public void sendClick(String offerid, String title, String ad, String points){
        srv.sendClick(Account.get(this),offerid,title,ad,points,new Server.ServerResponseHandler(){
            @Override
            public void onSuccess(String response){

            }

            @Override
            public void onFail(){

            }
            @Override
            public void onProgress(int length){

            }
        });

    }
}
