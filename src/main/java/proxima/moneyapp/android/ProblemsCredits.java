/*
 * Help screen for credit problems. The back area closes it, and the tasks button opens the support
 * screen, leaving this one on the back stack.
 */
package proxima.moneyapp.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class ProblemsCredits extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problems_credits);
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                finish();
            }
        });
        Button tasks = (Button)findViewById(R.id.tasksButton);
        tasks.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // ProblemsCredits.this is needed because a plain this inside the listener refers
                // to the listener.
                Intent intent = new Intent(ProblemsCredits.this, Support.class);
                startActivity(intent);
            }
        });
    }
}
