package proxima.moneyapp.android;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;

/**
 * Keeps the application context for code that runs outside any activity, and starts the SDKs
 * and the push registration once per process.
 */
public class MoneyAppApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // The share dialogs need the SDK initialised before they are made.
        FacebookSdk.sdkInitialize(getApplicationContext());
        FirebaseApp.initializeApp(this);

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .init();

        DeviceService.register(this);
    }
}
