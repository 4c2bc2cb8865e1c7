/*
 * Shows a daily check-in control with a countdown and a fixed set of up to seven offers supplied
 * by the server. onActivityCreated looks up the views, restarts the countdown when a check-in flag
 * is stored, and then either fetches offers through Server.getNews or redraws from the lists this
 * fragment already holds. The reply is split into nine parallel string lists that are always read
 * by the same index, so entry i of titles, payouts, links and the rest describe one offer.
 * fillNews copies those entries into fixed view slots and starts one image download per slot.
 * Tapping a slot reports the click and opens its link, and tapping the check-in area calls
 * makeChechIn, which on a reward stores the check-in time, restarts the countdown and shows a
 * dialog.
 */
package proxima.moneyapp.android;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The offer lists are instance fields, so they outlive a destroyed view while this fragment
 * instance is kept. onActivityCreated relies on that: titles stays null until the first parse with
 * a non-empty DESCRIPTION, and that null is what forces a fetch.
 */
public class HotOffersFragment extends Fragment {


    /**
     * Holds the dialog most recently built by makeChechIn. The button listeners dismiss through
     * this field, so they always act on whichever dialog was created last.
     */
    Dialog dialog;
    ShareDialog shareDialog;


    /**
     * Shared by the countdown ticks and the idle text "+20 Free". onActivityCreated sets the idle
     * text, and onFinish sets it again when a countdown ends.
     */
    TextView freetime;
    /**
     * Null until the first countdown is built. startTimer cancels the old timer before making a
     * new one, so at most one timer writes to freetime.
     */
    CountDownTimer cTimer = null;
    /**
     * Hours, minutes and seconds, each padded to two digits. The longest interval is one day, so
     * the hour field stays within two digits.
     */
    private static final String FORMAT = "%02d:%02d:%02d";

    /**
     * Created in onCreateView and given every activity result in onActivityResult, so the Facebook
     * SDK can deliver results of its own dialogs.
     */
    CallbackManager callbackManager;

    /**
     * Created lazily by showProgressDialog and then reused. The update and dismiss helpers do
     * nothing while it is still null.
     */
    ProgressDialog progressDialog;
    ProgressBar progressBar;

    /**
     * These nine fields are parallel lists filled from one getNews reply and read by a shared
     * index. For every index it shows, fillNews expects each list to have at least as many entries
     * as titles.
     */
    ArrayList<String> titles;
    ArrayList<String> adnetworks;
    ArrayList<String> types;
    ArrayList<String> payouts;
    ArrayList<String> offerids;
    ArrayList<String> actions;
    ArrayList<String> photourls;
    ArrayList<String> links;
    ArrayList<String> promos;

    ListView list;

    LinearLayout reviewTask;

    /**
     * Set in onActivityCreated. makeChechIn and sendClick both call through it, so neither may run
     * before the activity has been created.
     */
    Server srv;


    /**
     * Made visible when the first offer's PROMO value is YES. This class only ever shows it and
     * never hides it.
     */
    ImageView doublepromo;

    /**
     * The SDK is initialised with the application context before the callback manager is created,
     * and that manager must exist before onActivityResult forwards to it. The layout is inflated
     * unattached because the fragment manager adds it to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        return inflater.inflate(R.layout.hotoffers,
                container, false);
    }

    /**
     * Runs once the activity's views exist. That timing is required because every lookup here goes
     * through getActivity().findViewById, not through the fragment's own inflated view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        progressBar = (ProgressBar)getActivity().findViewById(R.id.progressBar);

        doublepromo = (ImageView)getActivity().findViewById(R.id.doublepromo);


        freetime = (TextView)getActivity().findViewById(R.id.timefree);
        // The idle text is written first, so it shows whenever no countdown starts below. A
        // running countdown replaces it with the time as it ticks.
        freetime.setText("+20 Free");

        // FIRSTCHECKIN is set true after a rewarded check-in and set false when a countdown
        // finishes. The countdown is therefore resumed only while a check-in period is still
        // running.
        if (Cache.getStoredBoolean(getActivity(),"FIRSTCHECKIN"))
        {
            startTimer();
        }



        // Applies at 400 credits or more, and only when the stored REFERRED value is YES, ignoring
        // case. In that case the activity is asked to check the referral.
        if (Account.get(getActivity()).getCredits() > 399) {
            if (Cache.getStoredString(getActivity(), "REFERRED").equalsIgnoreCase("YES")) {
                ((MainActivity)getActivity()).checkReferral();

            }
        }


        // The listener is attached on every view creation, because each new view hierarchy brings
        // a new check-in view.
        LinearLayout checkin = (LinearLayout)getActivity().findViewById(R.id.checkinview);
        checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeChechIn();
            }
        });


        // A new Server is created on each view creation, before the fetch below and before any
        // check-in click can reach makeChechIn.
        srv = new Server(getActivity());



        // Fetches when the stored GETNEWS flag asks for it or when nothing has been parsed yet;
        // otherwise the lists in the fields are redrawn without a network call. The flag is
        // cleared before the request, so a failed request is retried on the next view creation
        // only if titles is still null.
        if (Cache.getStoredBoolean(getActivity(),"GETNEWS") || titles == null)
        {
            progressBar.setVisibility(View.VISIBLE);
            Cache.storeBoolean(getActivity(),"GETNEWS",false);
            srv.getNews(Account.get(getActivity()), new Server.ServerResponseHandler() {
                @Override
                public void onProgress(int count) {
                }

                @Override
                public void onSuccess(String response) {
                    // The progress bar is hidden for a non-null response and on onFail. On a null
                    // response it stays visible.
                    if (response != null) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // DESCRIPTION acts as a gate. When it is empty, none of the lists are
                            // replaced and the slots are left as they are.
                            String description = XML.parseElement("DESCRIPTION", response);


                            if (!description.equalsIgnoreCase(""))
                            {
                                // The lists are later read by a shared index, so the reply must
                                // carry the same number of each tag, in matching order for each
                                // offer.
                                titles = XML.testParseElement("TITLE", response);
                                offerids = XML.testParseElement("OFFERID", response);
                                links = XML.testParseElement("LINK", response);
                                photourls = XML.testParseElement("PHOTOURL", response);
                                actions = XML.testParseElement("ACTION", response);
                                payouts = XML.testParseElement("PAYOUT", response);
                                adnetworks = XML.testParseElement("ADNETWORK", response);
                                promos = XML.testParseElement("PROMO", response);
                                types  =XML.testParseElement("TYPE", response);

                                // fillNews runs only when there is at least one title. An empty
                                // list leaves every slot as it was.
                                if (titles.size()>0) {
                                    fillNews();

                                }

                                // The promo banner looks only at the first PROMO entry. The later
                                // entries control the per-slot half-payout views in fillNews.
                                if (promos.size() > 0) {
                                    if (promos.get(0).equalsIgnoreCase("YES")) {

                                        doublepromo.setVisibility(View.VISIBLE);
                                    }
                                }

                            }


                        } catch (Exception ex) {
                            // A parse or view error, such as a non-numeric payout, is printed and
                            // stops the rest of this handler. The progress bar was already hidden
                            // above.
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail() {
                    progressBar.setVisibility(View.GONE);
                }
            });


        } else
        {
            // Reached only when titles is non-null and the GETNEWS flag is false, so the
            // previously parsed offers are shown again.
            fillNews();
        }


    }

    // Counts down the time left until the next daily check-in.
    public void startTimer() {

        // MAXINTERVAL first holds a full day and is overwritten further down with the computed
        // remainder.
        Cache.storeLong(getActivity(), "MAXINTERVAL", AlarmManager.INTERVAL_DAY);


        // Any running countdown is cancelled first, so two timers never write to freetime at the
        // same time.
        cancelTimer();

        long lasttime = System.currentTimeMillis();

        long interval = 0;
        // A stored LASTCHECKIN of 0 counts as no earlier check-in. In that case the current time
        // is saved and the full day is counted from now.
        if (Cache.getStoredLong(getActivity(),"LASTCHECKIN")==0)
        {
            Cache.storeLong(getActivity(), "LASTCHECKIN", lasttime);
            interval = AlarmManager.INTERVAL_DAY;
        } else {
            // The remaining time is one day minus the time since the last check-in. For example, a
            // check-in 30 minutes ago gives 86,400,000 - 1,800,000 = 84,600,000 ms, shown as
            // 23:30:00. Once more than a day has passed, the result is zero or negative.
            interval = AlarmManager.INTERVAL_DAY - (lasttime - Cache.getStoredLong(getActivity(), "LASTCHECKIN"));
        }

        Cache.storeLong(getActivity(),"MAXINTERVAL",interval);

        // A countdown starts only for a remainder from 1 ms up to a full day. Zero or less means
        // the day has already passed, so nothing starts and the label keeps the text set by the
        // caller. A stored time later than the clock gives more than a day and is also skipped.
        if (interval < (AlarmManager.INTERVAL_DAY+1) && interval > 0) {
            // Ticks once per 1000 ms over the remaining interval.
            cTimer = new CountDownTimer(interval, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Splits the remaining milliseconds into whole hours, then the minutes and
                    // seconds left after the larger units are removed. For example, 3,723,000 ms
                    // gives 1 h, 62 - 60 = 2 min and 3723 - 3720 = 3 s, shown as 01:02:03.
                    freetime.setText(String.format(FORMAT,
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                }

                // Clearing FIRSTCHECKIN stops the next onActivityCreated from restarting a
                // countdown, and the label goes back to the idle text.
                public void onFinish() {
                    Cache.storeBoolean(getActivity(), "FIRSTCHECKIN", false);
                    freetime.setText("+20 Free");

                }

            };


            cTimer.start();
        }
    }





    /**
     * Does nothing when no countdown has been created yet.
     */
    public void cancelTimer() {
        if(cTimer!=null)
            cTimer.cancel();
    }

    // The countdown writes to this view's label, so it stops with the view; onActivityCreated
    // starts it again.
    @Override
    public void onDestroyView() {
        cancelTimer();
        super.onDestroyView();
    }


    /**
     * Sends a check-in request and branches on the reply's DESCRIPTION, compared ignoring case.
     * The exact reward text starts a new one-day period, Limited shows a notice, and any other
     * value shows a congratulations dialog that offers a video. A null reply or a failed request
     * shows nothing.
     */
    public void makeChechIn()
    {

        srv.makeCheckIn(Account.get(getActivity()), new Server.ServerResponseHandler() {
            @Override
            public void onProgress(int count) {
            }

            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    // All name/value pairs in the reply are cached before any branch runs, so they
                    // are stored whatever the description says.
                    Cache.storeNameValues(getActivity(), XML.parseXMLNameValues(response));
                    try {
                        String description = XML.parseElement("DESCRIPTION", response);

                        // Only this exact text, ignoring case, counts as a successful check-in.
                        // Any other wording goes to the final else branch and does not restart the
                        // countdown.
                        if (description.equalsIgnoreCase("You have earned 2 credits")) {
                            // Both keys must be stored before startTimer, because startTimer reads
                            // LASTCHECKIN to compute the remaining time. With the time just saved,
                            // the countdown starts at a full day.
                            Cache.storeBoolean(getActivity(), "FIRSTCHECKIN", true);


                            long lasttime = System.currentTimeMillis();
                            Cache.storeLong(getActivity(), "LASTCHECKIN", lasttime);

                            startTimer();
                            ((MainActivity)getActivity()).setCheckInAlarm();
                            ((MainActivity)getActivity()).syncBalance();

                            // Kept in the field so the button listeners below can dismiss it.
                            dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_rewardsmorevideos);
                            // A transparent window background replaces the dialog's default frame,
                            // so only the layout's own content shows.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


                            // Accepting closes the dialog and then asks the activity to launch a
                            // video.
                            Button okButton = (Button)dialog.findViewById(R.id.okbutton);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    ((MainActivity)getActivity()).launchVideo();

                                }
                            });

                            Button notNowButton = (Button)dialog.findViewById(R.id.notnowbutton);
                            notNowButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                }
                            });

                            dialog.show();

                        } else if (description.equalsIgnoreCase("Limited")) {
                            dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_limited);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


                            Button okButton = (Button)dialog.findViewById(R.id.okbutton);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                }
                            });


                            dialog.show();
                        } else {

                            // Any other description, including an empty one, lands here. It offers
                            // the same video and dismiss choices as the reward case but neither
                            // stores a check-in time nor restarts the countdown.
                            dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_congratulations);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


                            Button okButton = (Button)dialog.findViewById(R.id.okbutton);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    ((MainActivity)getActivity()).launchVideo();

                                }
                            });

                            Button notNowButton = (Button)dialog.findViewById(R.id.notnowbutton);
                            notNowButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                }
                            });



                            dialog.show();
                        }

                    } catch (Exception ex) {
                        // An error after the cache write leaves the cached values in place and is
                        // only printed.
                        ex.printStackTrace();
                    }
                }
            }

            // A failed request shows nothing and leaves the countdown and stored times unchanged.
            @Override
            public void onFail() {

            }
        });
    }

    /**
     * The dialog is built once and cannot be cancelled by the user. The spinner style and
     * transparent background are applied again on every show.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        progressDialog.show();
    }

    /**
     * Changes only the message of an existing dialog. Before showProgressDialog has run, it does
     * nothing.
     */
    private void updateProgressDialog(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fills up to seven fixed slots from the parallel lists; slot n is filled only when titles has
     * more than n entries. Slots two to seven also reveal a half-payout view when that offer's
     * PROMO is YES, while slot one relies on the doublepromo banner. This method only fills and
     * shows slots and never hides one.
     */
    private void fillNews()
    {
        if (titles.size() > 0) {




            TextView topPopular = (TextView) getActivity().findViewById(R.id.topTitle);
            topPopular.setText(titles.get(0));

            TextView topDesc = (TextView) getActivity().findViewById(R.id.topDesc);
            topDesc.setText(actions.get(0));


            TextView topPoints = (TextView) getActivity().findViewById(R.id.topPoints);
            topPoints.setText(payouts.get(0));

            TextView topHalfPoints = (TextView) getActivity().findViewById(R.id.topHalf);
            // Half the payout is truncated toward zero: a payout of 25 gives 12.5, shown as 12,
            // and 7.9 gives 3.95, shown as 3. A non-numeric payout throws NumberFormatException
            // and stops the slots after it from being filled.
            Double payout = Double.parseDouble(payouts.get(0));
            double halfpayout = payout/2;
            topHalfPoints.setText(String.valueOf((int)halfpayout));


            // For any type other than APP, ignoring case, the free marker is hidden with
            // INVISIBLE, which keeps its space in the layout, and the type name is shown instead.
            // For APP, the layout's own state is left as it is.
            if (!types.get(0).equalsIgnoreCase("APP"))
            {
                LinearLayout freetop = (LinearLayout)getActivity().findViewById(R.id.freeTop);
                freetop.setVisibility(View.INVISIBLE);

                TextView typeText = (TextView)getActivity().findViewById(R.id.topType);
                typeText.setText(types.get(0));
            }

            ImageView topadimage = (ImageView) getActivity().findViewById(R.id.topImage);
            // Spaces are replaced with %20 because java.net.URL does not encode them. Other
            // characters are passed through unchanged.
            String url = photourls.get(0).replace(" ", "%20");
            // Each image loads on its own background task into the view captured here, so slots
            // fill in whatever order their downloads finish.
            new DownloadImageTask(topadimage).execute(url);


            LinearLayout topview = (LinearLayout) getActivity().findViewById(R.id.topView);
            topview.setVisibility(View.VISIBLE);
            // The listener reads the list fields at click time, not when it is attached. After a
            // later fetch replaces the lists, a tap uses the new entry at index 0.
            topview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {




                    String link = links.get(0);
                    final Uri uri = Uri.parse(link);
                    // The click is reported before the link is opened, and the report's reply is
                    // ignored, so opening never waits on it.
                    sendClick(offerids.get(0), titles.get(0), adnetworks.get(0), payouts.get(0));
                    // ACTION_VIEW lets the system pick an app that handles the link's scheme.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

        }





        if (titles.size() > 1) {

            // The popular heading appears only when there are at least two offers.
            TextView popular = (TextView) getActivity().findViewById(R.id.popular);
            popular.setVisibility(View.VISIBLE);
            TextView titleTwo = (TextView) getActivity().findViewById(R.id.titleTwo);
            titleTwo.setText(titles.get(1));

            TextView descTwo = (TextView) getActivity().findViewById(R.id.descTwo);
            descTwo.setText(actions.get(1));

            TextView pointstwo = (TextView) getActivity().findViewById(R.id.pointsTwo);
            pointstwo.setText(payouts.get(1));

            TextView halftwo = (TextView)getActivity().findViewById(R.id.halfTwo);
            Double payout = Double.parseDouble(payouts.get(1));
            double halfpayout = payout/2;
            halftwo.setText(String.valueOf((int)halfpayout));

            if (!types.get(1).equalsIgnoreCase("APP"))
            {
                LinearLayout freeTwo = (LinearLayout)getActivity().findViewById(R.id.freeTwo);
                freeTwo.setVisibility(View.INVISIBLE);

                TextView typeText = (TextView)getActivity().findViewById(R.id.typeTwo);
                typeText.setText(types.get(1));
            }

            LinearLayout twohalfview = (LinearLayout)getActivity().findViewById(R.id.halfTwoView);
            // The half-payout view is revealed only for a PROMO of YES and is never hidden here.
            if (promos.get(1).equalsIgnoreCase("YES"))
            {
                twohalfview.setVisibility(View.VISIBLE);
            }


            ImageView imageTwo = (ImageView) getActivity().findViewById(R.id.imageTwo);
            String url = photourls.get(1).replace(" ", "%20");
            new DownloadImageTask(imageTwo).execute(url);


            LinearLayout viewTwo = (LinearLayout) getActivity().findViewById(R.id.offerTwo);
            viewTwo.setVisibility(View.VISIBLE);
            viewTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String link = links.get(1);
                    final Uri uri = Uri.parse(link);
                    sendClick(offerids.get(1), titles.get(1), adnetworks.get(1), payouts.get(1));
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

        }

        // Third slot, filled with the same steps as the second but without a heading.
        if (titles.size() > 2) {




            TextView titleThree = (TextView) getActivity().findViewById(R.id.titleThree);
            titleThree.setText(titles.get(2));

            TextView descThree = (TextView) getActivity().findViewById(R.id.descThree);
            descThree.setText(actions.get(2));

            TextView pointsthree = (TextView) getActivity().findViewById(R.id.pointsThree);
            pointsthree.setText(payouts.get(2));

            TextView halfthree = (TextView)getActivity().findViewById(R.id.halfThree);
            // Same truncated half as the first slot: a payout of 9 shows 4.
            Double payout = Double.parseDouble(payouts.get(2));
            double halfpayout = payout/2;
            halfthree.setText(String.valueOf((int)halfpayout));



            if (!types.get(2).equalsIgnoreCase("APP"))
            {
                LinearLayout freeThree = (LinearLayout)getActivity().findViewById(R.id.freeThree);
                freeThree.setVisibility(View.INVISIBLE);

                TextView typeText = (TextView)getActivity().findViewById(R.id.typeThree);
                typeText.setText(types.get(2));
            }

            LinearLayout halfview = (LinearLayout)getActivity().findViewById(R.id.halfThreeView);
            if (promos.get(2).equalsIgnoreCase("YES"))
            {
                halfview.setVisibility(View.VISIBLE);
            }

            ImageView imageThree = (ImageView) getActivity().findViewById(R.id.imageThree);
            String url = photourls.get(2).replace(" ", "%20");
            new DownloadImageTask(imageThree).execute(url);


            LinearLayout viewThree = (LinearLayout) getActivity().findViewById(R.id.offerThree);
            viewThree.setVisibility(View.VISIBLE);
            viewThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String link = links.get(2);
                    final Uri uri = Uri.parse(link);
                    sendClick(offerids.get(2), titles.get(2), adnetworks.get(2), payouts.get(2));
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

        }


        // Fourth slot, filled with the same steps and its own view ids.
        if (titles.size() > 3) {


            TextView titleFour = (TextView) getActivity().findViewById(R.id.titleFour);
            titleFour.setText(titles.get(3));

            TextView descFour = (TextView) getActivity().findViewById(R.id.descFour);
            descFour.setText(actions.get(3));

            TextView pointsFour = (TextView) getActivity().findViewById(R.id.pointsFour);
            pointsFour.setText(payouts.get(3));


            TextView halffour = (TextView)getActivity().findViewById(R.id.halfFour);
            Double payout = Double.parseDouble(payouts.get(3));
            double halfpayout = payout/2;
            halffour.setText(String.valueOf((int)halfpayout));



            if (!types.get(3).equalsIgnoreCase("APP"))
            {
                LinearLayout freeFour = (LinearLayout)getActivity().findViewById(R.id.freeFour);
                freeFour.setVisibility(View.INVISIBLE);

                TextView typeText = (TextView)getActivity().findViewById(R.id.typeFour);
                typeText.setText(types.get(3));
            }

            LinearLayout halfview = (LinearLayout)getActivity().findViewById(R.id.halfFourView);
            if (promos.get(3).equalsIgnoreCase("YES"))
            {
                halfview.setVisibility(View.VISIBLE);
            }


            ImageView imageFour = (ImageView) getActivity().findViewById(R.id.imageFour);
            String url = photourls.get(3).replace(" ", "%20");
            new DownloadImageTask(imageFour).execute(url);


            LinearLayout viewFour = (LinearLayout) getActivity().findViewById(R.id.fourView);
            viewFour.setVisibility(View.VISIBLE);
            viewFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String link = links.get(3);
                    final Uri uri = Uri.parse(link);
                    sendClick(offerids.get(3), titles.get(3), adnetworks.get(3), payouts.get(3));
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

        }


        // Fifth slot, filled with the same steps and its own view ids.
        if (titles.size() > 4) {


            TextView titleFive = (TextView) getActivity().findViewById(R.id.titleFive);
            titleFive.setText(titles.get(4));

            TextView descFive = (TextView) getActivity().findViewById(R.id.descFive);
            descFive.setText(actions.get(4));

            TextView pointsFive = (TextView) getActivity().findViewById(R.id.pointsFive);
            pointsFive.setText(payouts.get(4));

            TextView halffive = (TextView)getActivity().findViewById(R.id.halfFive);
            Double payout = Double.parseDouble(payouts.get(4));
            double halfpayout = payout/2;
            halffive.setText(String.valueOf((int)halfpayout));


            if (!types.get(4).equalsIgnoreCase("APP"))
            {
                LinearLayout freeFive = (LinearLayout)getActivity().findViewById(R.id.freeFive);
                freeFive.setVisibility(View.INVISIBLE);

                TextView typeText = (TextView)getActivity().findViewById(R.id.typeFive);
                typeText.setText(types.get(4));
            }

            LinearLayout halfview = (LinearLayout)getActivity().findViewById(R.id.halfFiveView);
            if (promos.get(4).equalsIgnoreCase("YES"))
            {
                halfview.setVisibility(View.VISIBLE);
            }

            ImageView imageFive = (ImageView) getActivity().findViewById(R.id.imageFive);
            String url = photourls.get(4).replace(" ", "%20");
            new DownloadImageTask(imageFive).execute(url);


            LinearLayout viewFive = (LinearLayout) getActivity().findViewById(R.id.fiveView);
            viewFive.setVisibility(View.VISIBLE);
            viewFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String link = links.get(4);
                    final Uri uri = Uri.parse(link);
                    sendClick(offerids.get(4), titles.get(4), adnetworks.get(4), payouts.get(4));
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

        }


        // Sixth slot, filled with the same steps and its own view ids.
        if (titles.size() > 5) {


            TextView titleSix = (TextView) getActivity().findViewById(R.id.titleSix);
            titleSix.setText(titles.get(5));

            TextView descSix = (TextView) getActivity().findViewById(R.id.descSix);
            descSix.setText(actions.get(5));

            TextView pointsSix = (TextView) getActivity().findViewById(R.id.pointsSix);
            pointsSix.setText(payouts.get(5));


            TextView halfsix = (TextView)getActivity().findViewById(R.id.halfSix);
            Double payout = Double.parseDouble(payouts.get(5));
            double halfpayout = payout/2;
            halfsix.setText(String.valueOf((int)halfpayout));



            if (!types.get(5).equalsIgnoreCase("APP"))
            {
                LinearLayout freeSix = (LinearLayout)getActivity().findViewById(R.id.freeSix);
                freeSix.setVisibility(View.INVISIBLE);

                TextView typeText = (TextView)getActivity().findViewById(R.id.typeSix);
                typeText.setText(types.get(5));
            }

            LinearLayout halfview = (LinearLayout)getActivity().findViewById(R.id.halfSixView);
            if (promos.get(5).equalsIgnoreCase("YES"))
            {
                halfview.setVisibility(View.VISIBLE);
            }

            ImageView imageSix = (ImageView) getActivity().findViewById(R.id.imageSix);
            String url = photourls.get(5).replace(" ", "%20");
            new DownloadImageTask(imageSix).execute(url);


            LinearLayout viewSix = (LinearLayout) getActivity().findViewById(R.id.viewSix);
            viewSix.setVisibility(View.VISIBLE);
            viewSix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String link = links.get(5);
                    final Uri uri = Uri.parse(link);
                    sendClick(offerids.get(5), titles.get(5), adnetworks.get(5), payouts.get(5));
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

        }



        // Seventh and last slot. Any offers beyond the seventh are parsed but never shown.
        if (titles.size() > 6) {


            TextView titleSeven = (TextView) getActivity().findViewById(R.id.titleSeven);
            titleSeven.setText(titles.get(6));

            TextView descSeven = (TextView) getActivity().findViewById(R.id.descSeven);
            descSeven.setText(actions.get(6));

            TextView pointsSeven = (TextView) getActivity().findViewById(R.id.pointsSeven);
            pointsSeven.setText(payouts.get(6));


            TextView halfseven = (TextView)getActivity().findViewById(R.id.halfseven);
            Double payout = Double.parseDouble(payouts.get(6));
            double halfpayout = payout/2;
            halfseven.setText(String.valueOf((int)halfpayout));


            if (!types.get(6).equalsIgnoreCase("APP"))
            {
                LinearLayout freeSeven = (LinearLayout)getActivity().findViewById(R.id.freeSeven);
                freeSeven.setVisibility(View.INVISIBLE);

                TextView typeText = (TextView)getActivity().findViewById(R.id.typeSeven);
                typeText.setText(types.get(6));
            }

            LinearLayout halfview = (LinearLayout)getActivity().findViewById(R.id.halfsevenView);
            if (promos.get(6).equalsIgnoreCase("YES"))
            {
                halfview.setVisibility(View.VISIBLE);
            }

            ImageView imageSeven = (ImageView) getActivity().findViewById(R.id.imageSeven);
            String url = photourls.get(6).replace(" ", "%20");
            new DownloadImageTask(imageSeven).execute(url);


            LinearLayout viewSeven = (LinearLayout) getActivity().findViewById(R.id.viewSeven);
            viewSeven.setVisibility(View.VISIBLE);
            viewSeven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String link = links.get(6);
                    final Uri uri = Uri.parse(link);
                    sendClick(offerids.get(6), titles.get(6), adnetworks.get(6), payouts.get(6));
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });


        }



    }


    /**
     * Downloads one bitmap off the main thread and sets it on the view given at construction. Only
     * the first URL passed to execute is used.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            // The stream, and with it the connection, is closed after decoding.
            try (InputStream in = new URL(urldisplay).openStream()) {
                // decodeStream yields null for data it cannot decode, and a failed download also
                // leaves the result null.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, where the image view may be changed.
            bmImage.setImageBitmap(result);
        }
    }


    private void launchFacebook()
    {
    }

    /**
     * The default handling runs first, then every result goes to the callback manager so that
     * Facebook dialogs started from this fragment receive their results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports a tapped offer with its id, title, ad network and payout passed as credits.
     * Progress, success and failure are all ignored, so the caller goes on without waiting.
     */
    public void sendClick(String offerid, String offername, String adnetwork, String credits)
    {
        srv.sendClick(Account.get(getActivity()), offerid, offername, adnetwork, credits, new Server.ServerResponseHandler() {

            @Override
            public void onProgress(int count) {
            }

            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFail() {

            }
        });
    }






}
