package proxima.moneyapp.android;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Saves refreshed tokens so they can be sent to the server later.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseIDService";
    Server srv;



    /**
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Store the token and flag it so it gets sent to the server later.
        Cache.storeString(getApplicationContext(),"FIREBASETOKEN",refreshedToken);
        // Flags that the stored token has not been sent yet.
        Cache.storeBoolean(getApplicationContext(),"REFRESHTOKEN",true);
    }

    /**
     * Sends the account's Firebase token to the app server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // Sends the account to the server; the token parameter itself is not passed on.
        srv = new Server(this);
        srv.sendFirebaseToken(Account.get(getApplicationContext()), new Server.ServerResponseHandler() {
            @Override
            public void onFail() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(String result) {

            }
        });
    }
}
