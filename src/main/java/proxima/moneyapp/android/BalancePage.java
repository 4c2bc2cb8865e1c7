/*
 * Shows the stored credit balance at once, then loads the balance history from the server into a
 * list. onCreate sets up the views and the back button before getBalance sends the request, so the
 * list is filled later, when the response arrives. The header figure comes from Account.getCredits
 * and is not updated from the history response.
 */
package proxima.moneyapp.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class BalancePage extends AppCompatActivity {

    BalanceAdapter balanceAdapter;
    ArrayList<String> times;
    ArrayList<String> amounts;
    ArrayList<String> types;
    Server srv;
    ListView list;
    TextView balanceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_page);

        balanceView = (TextView) findViewById(R.id.balanceView);

        // Uses the cached balance truncated to whole credits; an empty stored balance shows 0.
        balanceView.setText(String.valueOf(Account.get(this).getCredits()));

        srv = new Server(this);

        list = (ListView) findViewById(R.id.list);
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getBalance();
    }

    public void getBalance(){
        srv.getBalanceHistory(Account.get(this), new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try{
                    if(response!=null){
                        // Parsing happens only when DESCRIPTION is non-empty; otherwise the list
                        // stays empty.
                        if(!XML.parseElement("DESCRIPTION", response).equalsIgnoreCase("")){
                            times= XML.testParseElement("TIME", response);
                            amounts=XML.testParseElement("AMOUNT", response);
                            types = XML.testParseElement("TYPE", response);

                            balanceAdapter = new BalanceAdapter(BalancePage.this, R.layout.balancerow, times, amounts, types);
                            list.setAdapter(balanceAdapter);
                        }
                    }
                }
                catch (Exception e){   e.printStackTrace();    }
            }

            // A failed request leaves the list empty and shows nothing to the user.
            @Override
            public void onFail() {

            }

            @Override
            public void onProgress(int progress) {

            }
        });

    }
}
