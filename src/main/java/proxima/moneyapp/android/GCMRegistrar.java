package proxima.moneyapp.android;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Gets a GCM registration id off the main thread, stores it as PUSH_ID (sent with newDevice) and
 * tells DeviceService the outcome by broadcast.
 */
public class GCMRegistrar {

    Context ctx;

    public GCMRegistrar(Context ctx) {
        this.ctx = ctx.getApplicationContext();
    }

    public void start() {
        new RegisterTask().execute();
    }

    /**
     * Answers the registration id, or null when the registration failed.
     */
    private class RegisterTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                return GoogleCloudMessaging.getInstance(ctx).register(ctx.getString(R.string.gcm_defaultSenderId));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String registrationId) {
            if (registrationId != null) {
                Cache.storeString(ctx, "PUSH_ID", registrationId);
            }
            // Limited to this package, since manifest receivers get no implicit broadcasts.
            Intent intent = new Intent(registrationId != null ? "GCM_REGISTRATION_SUCCESS" : "GCM_REGISTRATION_FAIL");
            intent.setPackage(ctx.getPackageName());
            ctx.sendBroadcast(intent);
        }
    }
}
