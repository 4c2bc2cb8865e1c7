/*
 * Builds the offers tab for MainActivity, where each task row either calls a MainActivity method
 * or, for the review task, opens the store page itself. onCreateView initializes the Facebook SDK
 * and a CallbackManager before inflating the layout. onActivityCreated hides task rows already
 * recorded in Cache, attaches the click listeners, then calls loadOffers. loadOffers asks the
 * server for news and parses eight parallel lists from the reply. onActivityResult forwards
 * results to the CallbackManager, so it relies on onCreateView having run first.
 */
package proxima.moneyapp.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;

public class OffersFragment extends Fragment {

    ShareDialog shareDialog;
    CallbackManager callbackManager;
    LinearLayout reviewTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Runs on every view creation, and callbackManager is replaced each time, so
        // onActivityResult always forwards to the latest one.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();


        return inflater.inflate(R.layout.offers, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Rows are looked up through the activity rather than the fragment's own view; this works
        // here because onActivityCreated runs after the layout is inflated, and a missing id would
        // throw on the setVisibility or listener calls below.
        LinearLayout emailTask = (LinearLayout) getActivity().findViewById(R.id.emailTask);

        // Test if we have redeemed email already to make less visible
        if (Cache.getStoredBoolean(getActivity(), "EMAILTASK")) {
            // This fragment reads EMAILTASK but never writes it.
            emailTask.setVisibility(View.GONE);
        }

        reviewTask = (LinearLayout) getActivity().findViewById(R.id.reviewTask);

        // Test if we have redeemed review already to make less visible
        if (Cache.getStoredBoolean(getActivity(), "REVIEWTASK")) {
            reviewTask.setVisibility(View.GONE);
        }

            LinearLayout checkinview = (LinearLayout) getActivity().findViewById(R.id.checkinview);
            // Each listener casts the host to MainActivity, so the fragment may only be hosted
            // there; under any other activity these taps throw ClassCastException.
            checkinview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity)getActivity()).makeChechIn();

                }
            });




            LinearLayout ssaview = (LinearLayout) getActivity().findViewById(R.id.ssaview);
            ssaview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            LinearLayout fyberview = (LinearLayout) getActivity().findViewById(R.id.fyberview);
            fyberview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((MainActivity)getActivity()).launchFyber();

                }
            });

            LinearLayout facebookView = (LinearLayout) getActivity().findViewById(R.id.facebookView);
            facebookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity)getActivity()).launchFacebook();

                }
            });


            // Opens the store page, then hides the row and sets REVIEWTASK at once, so the hidden
            // state does not depend on the user actually reviewing. Without an app store the task
            // stays open.
            reviewTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launch our play store page
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=proxima.moneyapp.android"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        return;
                    }

                    reviewTask.setVisibility(View.GONE);

                    // Stored before makeReview is called, so the row stays hidden on later visits
                    // whatever makeReview does.
                    Cache.storeBoolean(getActivity(), "REVIEWTASK", true);
                    ((MainActivity)getActivity()).makeReview();


                }
            });


        emailTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)getActivity()).openEmailTask();

            }
        });



        // Called last, after every listener is set, so the rows already respond while the request
        // is in flight.
        loadOffers();
    }



    /**
     * Parallel lists filled by the reply handler in loadOffers, one entry per offer at the same
     * index; they stay null until a reply with a non-empty DESCRIPTION arrives and are replaced as
     * a whole on each later one.
     */
    ArrayList<String> titles;
    ArrayList<String> offerids;
    ArrayList<String> links;
    ArrayList<String> photourls;
    ArrayList<String> actions;
    ArrayList<String> payouts;
    ArrayList<String> adnetworks;
    ArrayList<String> promos;


    ListView list;
    Server srv;

    /**
     * Each call creates a new Server and sends a fresh request; a null reply, an empty DESCRIPTION
     * or a failure leaves the fields above as they were.
     */
    void loadOffers() {

        srv = new Server(getActivity());

        srv.getNews(Account.get(getActivity()), new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (response != null) {
                        if (!XML.parseElement("DESCRIPTION", response).equalsIgnoreCase("")) {

                            titles = XML.testParseElement("TITLE", response);
                            offerids = XML.testParseElement("OFFERID", response);
                            links = XML.testParseElement("LINK", response);
                            photourls = XML.testParseElement("PHOTOURL", response);
                            actions = XML.testParseElement("ACTION", response);
                            payouts = XML.testParseElement("PAYOUT", response);
                            adnetworks = XML.testParseElement("ADNETWORK", response);
                            promos = XML.testParseElement("PROMO", response);
                        }
                    }

                } catch (Exception e) {
                    // If parsing throws partway, the lists already assigned keep their new values
                    // and the rest keep their old ones.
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




    private void launchFacebook() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code, to the CallbackManager made in
        // onCreateView, which passes on only the results that belong to the SDK.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
