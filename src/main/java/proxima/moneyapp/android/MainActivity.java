package proxima.moneyapp.android;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Calendar;

/**
 * Launcher: sends an unregistered device to Referral, otherwise shows the three tabs. On every
 * resume it acts on the flags that other parts of the app leave in the Cache for it.
 */
public class MainActivity extends FragmentActivity {

    FragmentTabHost tabHost;
    Server srv;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!Cache.getStoredBoolean(this, "isAlreadyRegistered")) {
            startActivity(new Intent(this, Referral.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        srv = new Server(this);

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                srv.makeFbAppInvite(Account.get(MainActivity.this), new Server.ServerResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        Cache.storeBoolean(MainActivity.this, "FBTASK", true);
                        syncBalance();
                    }

                    @Override
                    public void onFail() {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });

        // The tab fragments look their views up in the activity, so the tab content lies inside
        // this layout.
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.addTab(tabHost.newTabSpec("hotoffers").setIndicator(getString(R.string.HotOffersTitle)),
                HotOffersFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("moreoffers").setIndicator(getString(R.string.MoreOffersTitle)),
                MoreOffersFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("payouts").setIndicator(getString(R.string.PayoutsTitle)),
                PayoutsFragment.class, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent to Referral: the flags wait for a registered launch. (Android skips onResume after
        // finish() in onCreate; Robolectric's setup() does not.)
        if (isFinishing()) {
            return;
        }

        // Each flag is cleared as it is read, so it acts once.
        if (Cache.getStoredBoolean(this, "showWelcome")) {
            Cache.storeBoolean(this, "showWelcome", false);
            startActivity(new Intent(this, Tour.class));
        }
        if (Cache.getStoredBoolean(this, "showLaunchFyber")) {
            Cache.storeBoolean(this, "showLaunchFyber", false);
            launchFyber();
        }
        if (Cache.getStoredBoolean(this, "showCongratulations")) {
            Cache.storeBoolean(this, "showCongratulations", false);
            showAlert(getString(R.string.Congratulations), Cache.getStoredString(this, "showCongratulationsAmount"));
        }
        if (Cache.getStoredBoolean(this, "UPDATE_BALANCE")) {
            Cache.storeBoolean(this, "UPDATE_BALANCE", false);
            syncBalance();
        }
        // Cleared only once the backend has the token, so a failed upload is tried again.
        if (Cache.getStoredBoolean(this, "REFRESHTOKEN")) {
            srv.sendFirebaseToken(Account.get(this), new Server.ServerResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Cache.storeBoolean(MainActivity.this, "REFRESHTOKEN", false);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share dialog's result reaches its callback through the callback manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("OK", null);
        builder.create().show();
    }

    /**
     * A handler that stores the reply's name/values, then syncs the balance.
     */
    private Server.ServerResponseHandler storeAndSync() {
        return new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Cache.storeNameValues(MainActivity.this, XML.parseXMLNameValues(response));
                syncBalance();
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onProgress(int progress) {
            }
        };
    }

    public void syncBalance() {
        srv.getBalance(Account.get(this), new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Cache.storeNameValues(MainActivity.this, XML.parseXMLNameValues(response));
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    public void checkReferral() {
        srv.checkReferral(Account.get(this), storeAndSync());
    }

    public void makeChechIn() {
        srv.makeCheckIn(Account.get(this), storeAndSync());
    }

    public void makeReview() {
        srv.makeReview(Account.get(this), new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String response) {
                syncBalance();
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Reminds the user a day from now that the next daily check-in is open.
     */
    public void setCheckInAlarm() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, 24);

        Intent alarm = new Intent(this, AlarmReceiver.class);
        alarm.putExtra("alarm_message", "Your daily check-in is ready! Collect your free credits.");

        // Its own request code, apart from Referral's welcome messages (192600 to 192602).
        PendingIntent checkInAlarm = PendingIntent.getBroadcast(this, 192603, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), checkInAlarm);
    }

    /**
     * Asks for a name and an email; the dialog stays open until both are valid and sent.
     */
    public void openEmailTask() {
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint(R.string.YourName);
        fields.addView(name);
        final EditText email = new EditText(this);
        email.setHint(R.string.YourEmail);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        fields.addView(email);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.EmailTaskTitle);
        builder.setView(fields);
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton(R.string.Cancel, null);
        dialog = builder.create();
        dialog.show();

        // Set after show() so that an invalid entry does not close the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Validator.isValidName(MainActivity.this, name.getText().toString())) {
                    showAlert(null, getString(R.string.InvalidName));
                } else if (!Validator.isValidEmail(MainActivity.this, email.getText().toString())) {
                    showAlert(null, getString(R.string.InvalidEmail));
                } else {
                    dialog.dismiss();
                    srv.makeEmailTask(Account.get(MainActivity.this), name.getText().toString(), email.getText().toString(), new Server.ServerResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            Cache.storeBoolean(MainActivity.this, "EMAILTASK", true);
                            syncBalance();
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
        });
    }

    /**
     * Shares the app with the referral code; a completed share is reported in the callback set
     * in onCreate.
     */
    public void launchFacebook() {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            String title = getString(R.string.checkthenew).replace("%@", Cache.getStoredString(this, "REFERAL_CODE"));
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setContentDescription(getString(R.string.FACEDESCRIPTION))
                    .setImageUrl(Uri.parse("http://i.imgur.com/2j7HcX0.png?1"))
                    .setContentUrl(Uri.parse("http://getrewards.example/app"))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    public void launchFyber() {
        startActivity(new Intent(this, NewOfferwall.class));
    }

    public void launchFantasticOfferwall() {
        startActivity(new Intent(this, FantasticOfferwall.class));
    }

    public void launchAwesomeOfferwall() {
        startActivity(new Intent(this, AwesomeOfferwall.class));
    }

    public void launchSuperOfferwall() {
        startActivity(new Intent(this, SuperOfferwall.class));
    }

    public void openInviteFriends() {
        startActivity(new Intent(this, InviteNewFriends.class));
    }

    /**
     * Shows the video description over the tabs; Back takes it away again.
     */
    public void launchVideo() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.overlay, new VideoDescription())
                .addToBackStack(null)
                .commit();
    }
}
