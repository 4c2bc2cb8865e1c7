/*
 * Registers this device with the backend on first launch and then hands over to the main screen.
 * onCreate writes device facts (platform ID, deployment type, derived e-mail and name, SIM
 * country, carrier, locale) to Cache, and when Google Play services is present it starts a
 * background lookup of the advertising ID that stores its result later. Tapping the start button
 * sends the typed referral code through Server.newDevice. On success the reply is cached, the
 * device is marked registered, three reminder alarms are scheduled and MainActivity replaces this
 * screen. The back button does nothing, so the screen is left only by a successful registration.
 */
package proxima.moneyapp.android;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;

public class Referral extends FragmentActivity {
    EditText referral;
    EditText numberField;
    Server srv;
    String smsCode;
    Hashtable<String, String> data;
    Dialog dialog;
    Button startButton;
    TextView statusText;
    /**
     * True while no registration request is pending; onClick clears it and onFail sets it back.
     */
    boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);

        srv = new Server(this);

        // ANDROID_ID is the per-device value from Settings.Secure, stored as the unique ID before
        // any request can be sent.
        Cache.storeString(Referral.this, "UNIQUE_ID", Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));

        Cache.storeString(Referral.this, "DEPLOYMENT_TYPE", "1");

        autoSetUserData();

        // getAdvertisingIdInfo fails when Play services is missing, so the lookup starts only when
        // the availability check reports SUCCESS. The lookup is asynchronous, so its result may be
        // stored after the user has already tapped start.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
            new GetAdvertisingId().execute();
        }

        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Cache.storeString(Referral.this, "COUNTRY", manager.getSimCountryIso());
        Cache.storeString(Referral.this, "CARRIER", manager.getNetworkOperatorName());
        // Language and country are joined with a hyphen, so "en" and "US" give "en-US", and an
        // empty country gives "en-".
        Cache.storeString(Referral.this, "DEVICELANGUAGE", Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry());

        referral = findViewById(R.id.editText1);
        startButton = findViewById(R.id.button1);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is only attempted once
                if (flag) {
                    // The flag and the disabled button together block a second request from a fast
                    // double tap. A failed request resets them, so the user can retry.
                    flag = false;
                    startButton.setEnabled(false);
                    srv.newDevice(Account.get(Referral.this), referral.getText().toString(), new Server.ServerResponseHandler() {

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onFail() {
                            flag = true;
                            startButton.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(String response) {
                            // The reply is parsed as XML name-value pairs and handed to Cache
                            // before any flag below is read or set.
                            Cache.storeNameValues(Referral.this, XML.parseXMLNameValues(response));
                            Cache.storeBoolean(Referral.this, "isAlreadyRegistered", true);

                            // Only a RETURNING value of "NO", in any letter case, sets the two
                            // first-time flags; any other value leaves them unset.
                            if (Cache.getStoredString(Referral.this, "RETURNING").equalsIgnoreCase("NO")) {
                                Cache.storeBoolean(Referral.this, "makeTune", true);
                                Cache.storeBoolean(Referral.this, "give1000credits", true);
                            }

                            // Each reminder uses its own request code, so scheduling all three
                            // together does not let one replace another.
                            setMessageOne();
                            setMessageTwo();
                            setMessageThree();

                            Intent intent = new Intent(Referral.this, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes this activity from the
                            // back stack, so the user cannot return to registration from
                            // MainActivity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            Cache.storeBoolean(Referral.this, "showWelcome", true);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the device's primary e-mail through Cache and stores it as AUTO_EMAIL, then stores a
     * name derived from it as AUTO_NAME; with no e-mail, AUTO_EMAIL is not stored.
     */
    private void autoSetUserData() {
        String auto_email = Cache.getPrimaryEmailFromDevice(this);

        if (auto_email != null) {
            Cache.storeString(Referral.this, "AUTO_EMAIL", auto_email);
        }

        // Derive a display name from the local part of the e-mail address
        String auto_name = "";
        if ((auto_email != null) && auto_email.contains("@")) {
            // Keeps the text before the first "@" and turns dots, hyphens and underscores into
            // spaces, so "first.last_name@host" gives "first last name"; the "[.]" class makes the
            // dot literal rather than any character.
            auto_name = auto_email.substring(0, auto_email.indexOf("@")).replaceAll("[.]", " ").replaceAll("-", " ").replaceAll("_", " ");
        }

        if (auto_name != "") {
            Cache.storeString(Referral.this, "AUTO_NAME", auto_name);
        }
    }

    public void setMessageOne() {
        Calendar cal = Calendar.getInstance();
        // Calendar.HOUR adds hours to the current time, so this reminder fires two hours from now;
        // RTC_WAKEUP wakes the device for it.
        cal.add(Calendar.HOUR, 2);

        Intent alarm = new Intent(this, AlarmReceiver.class);
        alarm.putExtra("alarm_message", "Welcome to MoneyApp! Extra cash on your spare time.");

        // FLAG_UPDATE_CURRENT refreshes the message extra on an existing PendingIntent with this
        // request code, and AlarmManager.set with that same PendingIntent replaces an earlier
        // alarm instead of adding a second one.
        PendingIntent messageAlarm = PendingIntent.getBroadcast(this, 192600, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), messageAlarm);
    }

    public void setMessageTwo() {
        Calendar cal = Calendar.getInstance();
        // Fires 48 hours after registration, through the same receiver as the first reminder but
        // under its own request code.
        cal.add(Calendar.HOUR, 48);

        Intent alarm = new Intent(this, AlarmReceiver.class);
        alarm.putExtra("alarm_message", "New Offers available!");

        PendingIntent messageAlarm = PendingIntent.getBroadcast(this, 192601, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), messageAlarm);
    }

    public void setMessageThree() {
        Calendar cal = Calendar.getInstance();
        // Fires 96 hours after registration, following the same pattern as the other two
        // reminders.
        cal.add(Calendar.HOUR, 96);

        Intent alarm = new Intent(this, AlarmReceiver.class);
        alarm.putExtra("alarm_message", "Hot tasks available! Earn $1 in 3 minutes.");

        PendingIntent messageAlarm = PendingIntent.getBroadcast(this, 192602, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), messageAlarm);
    }

    /**
     * Left empty, so pressing back neither finishes this activity nor skips registration.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * getAdvertisingIdInfo blocks and must not run on the main thread, so it runs in
     * doInBackground; onPostExecute then stores the result on the main thread.
     */
    private class GetAdvertisingId extends AsyncTask<String, Integer, AdvertisingIdClient.Info> {
        @Override
        protected AdvertisingIdClient.Info doInBackground(String... params) {
            // Stays null if any of the three exceptions is thrown, and then onPostExecute stores
            // nothing.
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            } catch (IOException ex) {
                ex .printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }
            return adInfo;
        }

        @Override
        protected void onPostExecute(AdvertisingIdClient.Info info) {
            if(info != null) {
                Cache.storeString(getApplicationContext(), "ADVERTISINGID", info.getId());
                // Stores both the ID and whether the user has limited ad tracking, as Play
                // services reports them.
                Cache.storeBoolean(getApplicationContext(), "AdvertisingIdLimitAdTrackingEnabled", info.isLimitAdTrackingEnabled());
            }
        }
    }
}
