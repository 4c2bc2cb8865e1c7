/*
 * Starts device registration through a GCMRegistrar and reacts to the two registration result
 * broadcasts this receiver is handed.
 */
package proxima.moneyapp.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceService extends BroadcastReceiver {
    public static void register(Context ctx) {
        GCMRegistrar registrar = new GCMRegistrar(ctx);
        registrar.start();
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.contentEquals("GCM_REGISTRATION_SUCCESS")) {
            System.out.println("GMC:GCM_REGISTRATION_SUCCESS");
        } else if (action.contentEquals("GCM_REGISTRATION_FAIL")) {
            System.out.println("GMC:GCM_REGISTRATION_FAIL");
            // Only failure is passed on, as a DEVICE_REGISTRATION_FAIL broadcast for other
            // receivers, while success is just logged.
            context.sendBroadcast(new Intent("DEVICE_REGISTRATION_FAIL"));
        }
    }
}
