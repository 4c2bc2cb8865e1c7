/*
 * Lists extra ways to earn as rows that either hand off to the hosting MainActivity or open a
 * small confirmation dialog. onActivityCreated finds the rows through the activity, attaches click
 * handlers and hides the review, email and Facebook rows whose completion flags are already stored
 * in Cache. The review and share dialogs share the dialog field, and the review dialog sets its
 * completion flag only after the store page opens. The fragment must be hosted by MainActivity,
 * since every handoff casts getActivity() to it.
 */
package proxima.moneyapp.android;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MoreOffersFragment extends Fragment implements View.OnClickListener {


    /**
     * Rows are kept as fields so a dialog handler can hide one later, as the review handler does.
     */
    LinearLayout facebook;
    LinearLayout profile;
    LinearLayout awesome;
    LinearLayout fantastic;
    LinearLayout videos;
    LinearLayout review;
    LinearLayout superofferwall;
    LinearLayout invite;

    TextView version;

    /**
     * Holds the most recently created dialog; its button handlers dismiss whatever this field
     * holds when they are clicked.
     */
    Dialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.moreoffers,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getActivity() can find these views because the fragment's layout is already attached
        // when this callback runs.
        fantastic = (LinearLayout) getActivity().findViewById(R.id.fantastic);
        fantastic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).launchFantasticOfferwall();

            }
        });

        awesome = (LinearLayout) getActivity().findViewById(R.id.awesome);
        awesome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).launchAwesomeOfferwall();

            }
        });

        superofferwall = (LinearLayout) getActivity().findViewById(R.id.superofferwall);
        superofferwall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).launchSuperOfferwall();

            }
        });

        videos = (LinearLayout) getActivity().findViewById(R.id.videos);
        videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).launchVideo();

            }
        });

        review = (LinearLayout) getActivity().findViewById(R.id.reviewView);
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchReviewAlert();

            }
        });

        profile = (LinearLayout) getActivity().findViewById(R.id.profileView);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openEmailTask();
            }
        });

        facebook = (LinearLayout) getActivity().findViewById(R.id.facebookView);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchFBAlert();
            }
        });

        invite = (LinearLayout) getActivity().findViewById(R.id.inviteView);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openInviteFriends();
            }
        });


        // Hide tasks that were already completed
        if (Cache.getStoredBoolean(getActivity(), "REVIEWTASK")) {
            review.setVisibility(View.GONE);
        }
        // EMAILTASK and FBTASK are only read in this class; nothing here stores them.
        if (Cache.getStoredBoolean(getActivity(), "EMAILTASK")) {
            profile.setVisibility(View.GONE);
        }
        if (Cache.getStoredBoolean(getActivity(), "FBTASK")) {
            facebook.setVisibility(View.GONE);
        }
    }


    /**
     * Requires the parent fragment to be a BaseContainerFragment; the cast throws otherwise.
     */
    @Override
    public void onClick(View v) {

        ((BaseContainerFragment) getParentFragment()).replaceFragment(new VideoDescription(), true);
    }
    public void launchReviewAlert() {

        dialog = new Dialog(getActivity());
        // requestWindowFeature must come before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reviewpress);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes even when the store cannot be
                // opened.
                dialog.dismiss();
                // If no app handles market: URIs, nothing opens and the task is not marked as done.
                try {
                    // The market URI names this app's own package, so the store opens its listing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=proxima.moneyapp.android")));
                } catch (ActivityNotFoundException e) {
                    return;
                }
                // Hiding the row and storing REVIEWTASK keeps the row hidden on later loads
                // through the check in onActivityCreated.
                review.setVisibility(View.GONE);

                Cache.storeBoolean(getActivity(), "REVIEWTASK", true);

            }

        });
        Button notnowbutton = (Button) dialog.findViewById(R.id.notnowbutton);
        notnowbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
            }

        });
        dialog.show();
    }

    public void launchFBAlert() {

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sharepress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                ((MainActivity) getActivity()).launchFacebook();
            }

        });
        Button notnowbutton = (Button) dialog.findViewById(R.id.notnowbutton);
        notnowbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Declining only closes the dialog and records nothing, so the offer stays
                // available.
                dialog.dismiss();
            }

        });
        dialog.show();
    }

}
