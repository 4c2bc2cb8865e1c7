/*
 * Shows the payout screen, whose two modes are switched by a segmented control: four fixed payout
 * options and a payout history list. Once attached to its activity, it creates a server client and
 * requests currency data. That response fills the option labels, the balance texts and the credit
 * thresholds in paycredits, then reveals the options. Tapping an option compares the account's
 * credits with its threshold and either opens the pay page or shows a dialog. Choosing the second
 * segment fetches the history again and hands the parsed parallel lists to PayoutsAdapter.
 * Responses are XML strings read through the XML helper, and failures leave the screen unchanged.
 */
package proxima.moneyapp.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class PayoutsFragment extends Fragment {
    /**
     * Parallel lists from the currency response; indexes 0 to 3 line up with the 5, 10, 20 and 50
     * options.
     */
    ArrayList<String> payamounts;
    ArrayList<String> paycredits;
    ArrayList<String> paycurrencies;

    /**
     * Parallel lists from the history response, replaced on each fetch and passed to a new
     * adapter.
     */
    ArrayList<String> times;
    ArrayList<String> amounts;
    ArrayList<String> pendings;
    ArrayList<String> statuses;
    ArrayList<String> currencies;
    ArrayList<String> emails;
    PayoutsAdapter payoutsAdapter;
    LinearLayout paylist, payouts, nopayouts, pay5, pay10, pay20, pay50, balanceNew, balanceToday;
    TextView balanceTodayText, balanceWeekText;
    ListView list;
    SegmentedButton buttons;
    Server srv;
    TextView balanceNormal;
    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up later in onActivityCreated through the
        // activity.
        return inflater.inflate(R.layout.payouts, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getCurrencies starts a request whose callback writes into the view fields assigned
        // below.
        srv = new Server(getActivity());
        getCurrencies();

        balanceNormal = (TextView) getActivity().findViewById(R.id.balanceNormal);
        balanceTodayText = (TextView) getActivity().findViewById(R.id.balanceTodaytext);
        balanceWeekText = (TextView) getActivity().findViewById(R.id.balanceweektoday);
        paylist = (LinearLayout) getActivity().findViewById(R.id.paylist);
        nopayouts = (LinearLayout) getActivity().findViewById(R.id.nopayouts);
        payouts = (LinearLayout) getActivity().findViewById(R.id.payouts);
        list = (ListView) getActivity().findViewById(R.id.list);
        pay5 = (LinearLayout) getActivity().findViewById(R.id.pay5);
        pay5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is this button's option; paycredits stays null until the currency
                // response fills it, so a tap before that does nothing.
                if (paycredits == null) return;
                int credits = Account.get(getActivity()).getCredits();
                // Worked case: with 4000 account credits and a threshold of "5000", the check
                // fails and the no-payout dialog opens instead of the pay page. A threshold that
                // is not a number throws NumberFormatException.
                if (credits >= Integer.parseInt(paycredits.get(0))) {
                    Intent intent = new Intent(getActivity(), PayPage.class);
                    // The amount extra is a fixed label matching the button, not a value from
                    // payamounts; the credits extra carries the threshold string as received.
                    intent.putExtra("amount", "5");
                    intent.putExtra("credits", paycredits.get(0));
                    startActivity(intent);
                } else {
                    showNoPayout();
                }
            }
        });
        pay10 = (LinearLayout) getActivity().findViewById(R.id.pay10);
        pay10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paycredits == null) return;
                int credits = Account.get(getActivity()).getCredits();
                // Same check as the first option, using threshold index 1.
                if (credits >= Integer.parseInt(paycredits.get(1))) {
                    Intent intent = new Intent(getActivity(), PayPage.class);
                    intent.putExtra("amount", "10");
                    intent.putExtra("credits", paycredits.get(1));
                    startActivity(intent);
                } else {
                    showNoPayout();
                }
            }
        });
        pay20 = (LinearLayout) getActivity().findViewById(R.id.pay20);
        pay20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paycredits == null) return;
                int credits = Account.get(getActivity()).getCredits();
                // Same check, using threshold index 2.
                if (credits >= Integer.parseInt(paycredits.get(2))) {
                    Intent intent = new Intent(getActivity(), PayPage.class);
                    intent.putExtra("amount", "20");
                    intent.putExtra("credits", paycredits.get(2));
                    startActivity(intent);
                } else {
                    showNoPayout();
                }
            }
        });
        pay50 = (LinearLayout) getActivity().findViewById(R.id.pay50);
        pay50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paycredits == null) return;
                int credits = Account.get(getActivity()).getCredits();
                // Same check, using threshold index 3.
                if (credits >= Integer.parseInt(paycredits.get(3))) {
                    Intent intent = new Intent(getActivity(), PayPage.class);
                    intent.putExtra("amount", "50");
                    intent.putExtra("credits", paycredits.get(3));
                    startActivity(intent);
                } else {
                    showNoPayout();
                }
            }
        });
        // Both balance areas open the same balance page.
        balanceNew = (LinearLayout) getActivity().findViewById(R.id.balancenewview);
        balanceNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BalancePage.class);
                startActivity(intent);
            }
        });
        balanceToday = (LinearLayout) getActivity().findViewById(R.id.balanceToday);
        balanceToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BalancePage.class);
                startActivity(intent);
            }
        });
        buttons = (SegmentedButton) getActivity().findViewById(R.id.segmented);
        // Clears any buttons already on the activity's control before adding this screen's two, so
        // setting it up again does not add duplicates.
        buttons.clearButtons();
        buttons.addButtons(getString(R.string.PayoutsTitle), "History");
        buttons.setOnClickListener(new SegmentedButton.OnClickListenerSegmentedButton() {

            @Override
            public void onClick(int index) {
                // Index 0 shows the options and hides the history panel without a network call.
                if (index == 0) {
                    paylist.setVisibility(View.VISIBLE);
                    payouts.setVisibility(View.GONE);
                } else if (index == 1) {
                    // Index 1 fetches the history on every tap, and the panels switch only after a
                    // response arrives.
                    srv.getPayouts(Account.get(getActivity()), new Server.ServerResponseHandler() {

                        @Override
                        public void onSuccess(String response) {
                            if (response != null) {
                                try {
                                    String description = XML.parseElement("DESCRIPTION", response);
                                    // An empty DESCRIPTION means no history, so the else branch
                                    // shows the empty-state view and hides the list.
                                    if (!description.equalsIgnoreCase("")) {
                                        times = XML.testParseElement("TIME", response);
                                        amounts = XML.testParseElement("AMOUNT", response);
                                        pendings = XML.testParseElement("PENDING", response);
                                        statuses = XML.testParseElement("STATUS", response);
                                        currencies = XML.testParseElement("CURRENCY", response);
                                        emails = XML.testParseElement("EMAIL", response);
                                        // A new adapter is built for each response rather than
                                        // updating the old one, so the list reflects the latest
                                        // fetch.
                                        payoutsAdapter = new PayoutsAdapter(getActivity(),
                                                R.layout.payoutsrow, times, amounts, pendings, statuses, currencies, emails);
                                        list.setAdapter(payoutsAdapter);
                                        paylist.setVisibility(View.GONE);
                                        payouts.setVisibility(View.VISIBLE);
                                        nopayouts.setVisibility(View.GONE);
                                        list.setVisibility(View.VISIBLE);
                                    } else {
                                        paylist.setVisibility(View.GONE);
                                        payouts.setVisibility(View.VISIBLE);
                                        nopayouts.setVisibility(View.VISIBLE);
                                        list.setVisibility(View.GONE);
                                    }
                                } catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Progress and failure are ignored, so a failed request gives no feedback
                        // and the current panel stays.
                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onFail() {
                        }

                    });
                }
            }
        });
    }

    public void showNoPayout() {
        // The dialog is kept in a field so the OK listener can dismiss that same instance; a new
        // dialog is built on every call.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_nopayout);
        // A transparent window background lets the dialog layout's own shape show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button okButton = (Button) dialog.findViewById(R.id.okbutton);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void getCurrencies() {
        // Fetches payout options and balances for the current account; nothing changes on screen
        // unless a non-empty DESCRIPTION arrives.
        srv.getCurrency(Account.get(getActivity()), new Server.ServerResponseHandler() {

            @Override
            public void onSuccess(String response) {
                try {
                    if (response != null) {
                        String description = XML.parseElement("DESCRIPTION", response);
                        if (!description.equalsIgnoreCase("")) {
                            // The labels below read indexes 0 to 3 of these lists. With fewer than
                            // four entries, an exception is caught and printed, skipping the
                            // visibility change at the end.
                            paycredits = XML.testParseElement("CREDITS", response);
                            payamounts = XML.testParseElement("AMOUNT", response);
                            paycurrencies = XML.testParseElement("NAME", response);

                            // The main balance comes from the local account, while the today and
                            // week figures come from this response.
                            balanceNormal.setText(String.valueOf(Account.get(getActivity())
                                    .getCredits()) + " " + getString(R.string.CREDITS));
                            balanceTodayText.setText((XML.parseElement("TODAY", response))
                                    + " " + getString(R.string.CREDITS));
                            balanceWeekText.setText((XML.parseElement("WEEK", response))
                                    + " " + getString(R.string.CREDITS));
                            //Currencies
                            String stringAmount = getString(R.string.NOVALUEPAYOUT);
                            // The sign comes from the cached CURRENCY value here, while
                            // PayoutsAdapter uses the currency in each history response. Any value
                            // other than GBP or EUR keeps the "$" unchanged.
                            if (Cache.getStoredString(getActivity(),
                                    "CURRENCY").equalsIgnoreCase("GBP")) {
                                stringAmount = stringAmount.replace("$", "£");
                            } else if (Cache.getStoredString(getActivity(),
                                    "CURRENCY").equalsIgnoreCase("EUR")) {
                                stringAmount = stringAmount.replace("$", "€");
                            }
                            ((TextView) getActivity().findViewById(R.id.pay5name))
                                    .setText(payamounts.get(0) + stringAmount);
                            ((TextView) getActivity().findViewById(R.id.pay5credits))
                                    .setText(paycredits.get(0) + " " + getString(R.string.CREDITS));
                            ((TextView) getActivity().findViewById(R.id.pay10name))
                                    .setText(payamounts.get(1) + stringAmount);
                            ((TextView) getActivity().findViewById(R.id.pay10credits))
                                    .setText(paycredits.get(1) + " " + getString(R.string.CREDITS));
                            ((TextView) getActivity().findViewById(R.id.pay20name))
                                    .setText(payamounts.get(2) + stringAmount);
                            ((TextView) getActivity().findViewById(R.id.pay20credits))
                                    .setText(paycredits.get(2) + " " + getString(R.string.CREDITS));
                            ((TextView) getActivity().findViewById(R.id.pay50name))
                                    .setText(payamounts.get(3) + stringAmount);
                            ((TextView) getActivity().findViewById(R.id.pay50credits))
                                    .setText(paycredits.get(3) + " " + getString(R.string.CREDITS));
                            // Shown only after every label is set, so the options never appear
                            // half filled.
                            paylist.setVisibility(View.VISIBLE);
                        }
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFail() {
            }

        });
    }
}
