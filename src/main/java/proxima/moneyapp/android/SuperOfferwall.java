/*
 * Shows a list of offers fetched from the backend and reports a tap before opening the offer's
 * link. onCreate adds a footer row to the list and shows a spinner, then calls getSuperOfferwall.
 * The XML reply is split into parallel lists, one per tag, that share row indexes and feed
 * SuperOfferwallAdapter. A first PROMO value of "YES" swaps the normal header for the promotional
 * one, and tapping the footer row opens Support.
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

public class SuperOfferwall extends AppCompatActivity {
	ListView list;
	ArrayList<String> titles;
	ArrayList<String> offerids;
	ArrayList<String> links;
	ArrayList<String> photourls;
	ArrayList<String> actions;
	ArrayList<String> payouts;
	ArrayList<String> adnetworks;
	ArrayList<String> promos;
	ImageView doubleArrow;
	LinearLayout normalView;
	LinearLayout doubleView;
	ImageView normalArrow;

	SuperOfferwallAdapter offerwallAdapter;
	Server srv;
	ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_super_offerwall);

		// The back bar only finishes this activity.
		final LinearLayout back = findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View footerView = inflater.inflate(R.layout.footerrow, null, false);

		doubleView = findViewById(R.id.doubleView);
		normalView = findViewById(R.id.viewnopromo);
		doubleArrow = findViewById(R.id.arrowDouble);
		normalArrow = findViewById(R.id.arrowNormal);
		list = findViewById(R.id.list);
		footerView.setPadding(10,10,10,10);
		// The footer is added before the adapter is set, which older ListView versions require,
		// and it sits after the last offer row.
		list.addFooterView(footerView);

		progressBar = findViewById(R.id.progressBar);
		// The spinner stays visible until the request fails or a non-null reply arrives.
		progressBar.setVisibility(View.VISIBLE);

		srv = new Server(this);
		srv.getSuperOfferwall(Account.get(SuperOfferwall.this), new Server.ServerResponseHandler() {
			public void onProgress(int progress) {
			}
			public void onFail() {
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(String response) {
				if (response != null) {
					progressBar.setVisibility(View.GONE);
					try {
						// An empty DESCRIPTION means no offers: the list stays empty and only the
						// spinner is hidden.
						if (!XML.parseElement("DESCRIPTION", response).equalsIgnoreCase("")) {
							titles = XML.testParseElement("TITLE",response);
							offerids = XML.testParseElement("OFFERID",response);
							links = XML.testParseElement("LINK",response);
							photourls = XML.testParseElement("PHOTOURL",response);
							actions = XML.testParseElement("ACTION",response);
							payouts = XML.testParseElement("PAYOUT",response);
							promos = XML.testParseElement("PROMO",response);
							// Only the first PROMO value decides, compared without regard to case;
							// an empty list keeps the normal view.
							if (promos.size() > 0){
								if (promos.get(0).equalsIgnoreCase("YES")) {
									normalArrow.setVisibility(View.GONE);
									normalView.setVisibility(View.GONE);
									doubleView.setVisibility(View.VISIBLE);
									doubleArrow.setVisibility(View.VISIBLE);
								}
							}
							offerwallAdapter = new SuperOfferwallAdapter(SuperOfferwall.this, R.layout.offerwallrowsuper, titles, offerids, links, photourls, actions, payouts, adnetworks,promos);
							list.setAdapter(offerwallAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
									// Offer rows take positions 0 to titles.size() minus 1, so the
									// footer's position equals titles.size(); with five offers,
									// position 5 is the footer.
									if(position != titles.size()) {
										Uri uri = Uri.parse(links.get(position));
										// The click is reported before the browser opens, and its
										// reply is not awaited.
										sendClick(offerids.get(position),titles.get(position),"Fyber",payouts.get(position));
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}
									else {
										// The footer row opens the support screen
										Intent intent = new Intent(SuperOfferwall.this, Support.class);
										startActivity(intent);
									}
								}
							});
						}
					}
					catch (Exception e) {
						// Any parsing or view error is only logged, and the screen stays as it was
						// when the reply arrived.
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * All three callbacks are empty, so a failed report is neither retried nor shown to the user.
	 */
	public void sendClick(String offerid, String link, String adnetwork, String USCEarned) {
		srv.sendClick(Account.get(SuperOfferwall.this),offerid,link,adnetwork,USCEarned, new Server.ServerResponseHandler() {

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onFail() {
			}

			@Override
			public void onSuccess(String response) {
			}
		});
	}
}
