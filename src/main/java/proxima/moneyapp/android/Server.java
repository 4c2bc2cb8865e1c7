/*
 * Builds the app's HTTP requests to the backend and adapts the replies to a three-method callback.
 * All instances share one static AsyncHttpClient. Each public method fills a RequestParams with
 * form fields, and most of them send the customer ID and a VERSION field taken from Account. They
 * pass the fields to send, which checks the network and POSTs to BASE_URL plus an endpoint path.
 * ping is the exception: it issues a GET straight through the client. Replies reach callers only
 * through generateAsyncHttpResponseHandler, which turns the body into UTF-8 text for onSuccess and
 * any failure into onFail.
 */
package proxima.moneyapp.android;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class Server {
	/**
	 * The system property moneyapp.baseUrl overrides the base address, and without it the built-in
	 * default is used. The property is read once when the class loads, so setting it later has no
	 * effect.
	 */
	private static final String BASE_URL = System.getProperty("moneyapp.baseUrl", "https://backend.example:60001/APPMONEY_CONTROL");

	/**
	 * One static client is shared by all Server instances, so requests from every screen go
	 * through the same client.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Used only by send, for the network check and the offline toast.
	 */
	Context context;

	public Server(Context context) {
		this.context = context;
	}

	/**
	 * Callback contract for all requests. The adapter in this class calls only onSuccess with the
	 * body text or onFail; nothing here calls onProgress, so implementations may leave it empty.
	 */
	public interface ServerResponseHandler {
		public void onSuccess(String response);
		public void onFail();
		public void onProgress(int percent);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		// Plain concatenation, so each path must start with "/": "/SC_Balance" yields BASE_URL
		// followed directly by "/SC_Balance".
		return BASE_URL + relativeUrl;
	}

	public void ping(ServerResponseHandler responseHandler) {
		// Unlike the other requests, this is a GET with no parameters that bypasses send, so there
		// is no network check and no offline toast.
		client.get(getAbsoluteUrl("/SC_Device"), generateAsyncHttpResponseHandler(responseHandler));
	}

	/**
	 * Registration request: sends the device details held in Account together with the referral
	 * code typed on the registration screen, and unlike most requests it carries no customer ID.
	 */
	public void newDevice(Account account, String ref_code, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("PUSH_ID", account.pushId);
		params.put("MODEL", account.model);
		params.put("MANUFACTURER", account.manufacturer);
		params.put("BRAND", account.brand);
		params.put("OS_VERSION", account.osVersion);
		params.put("APP_VERSION", account.appVersion);
		// The screen sizes are turned into strings by concatenating with "", so a width of 1080 is
		// sent as "1080".
		params.put("SCREEN_WIDTH", ""+account.screenWidth);
		params.put("SCREEN_HEIGHT", ""+account.screenHeight);
		params.put("UNIQUE_ID", ""+account.uniqueId);
		params.put("REFERAL_CODE", ref_code);
		params.put("DEPLOYMENT_TYPE", account.type);
		params.put("AUTO_EMAIL", account.autoEmail);
		params.put("AUTO_NAME", account.autoName);
		// APPNAME is the same fixed string for every registration and does not come from Account.
		params.put("APPNAME", "Money App");
		params.put("CARRIER",account.carrier);
		params.put("COUNTRY", account.countrycode);
		params.put("DEVICELANGUAGE", account.deviceLanguage);

		// The token is taken from account.firebaseToken; sendFirebaseToken below sends the same
		// field again for an existing customer.
		params.put("FIREBASETOKEN", account.firebaseToken);

		send(getAbsoluteUrl("/SC_Device"), params, generateAsyncHttpResponseHandler(responseHandler));
	}
	
	/**
	 * Forwards the caller's Base64 text unchanged as the single INAPP field, with no account data.
	 */
	public void getInApp(String base64encoded, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("INAPP", base64encoded);
		send(getAbsoluteUrl("/SC_InApp"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	public void getBalance(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("CUSTOMER_ID", account.getCustomerId());
		// As in the other customer requests, the VERSION field is filled from account.uniqueId.
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_Balance"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	public void makeCheckIn(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_CheckInDay"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	/**
	 * Sends the name and address entered by the user together with the customer ID.
	 */
	public void makeEmailTask(Account account, String name, String email, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("NAME", name);
		params.put("EMAIL_ADDRESS", email);
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_CheckInDayEmail"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	/**
	 * amount is forwarded as the PAY field exactly as the caller formatted it.
	 */
	public void getCheckInFacebook(Account account, String amount, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("PAY", amount);
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_CheckInFacebook"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

    public void getPayouts(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_PaypalPayoutsHistory"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	/**
	 * Unlike the balance and history requests, this offer list request also sends the advertising
	 * ID.
	 */
	public void getNewOfferwall(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("ADVERTISINGID", account.getAdvertisingId());
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_Offerwall"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	public void getMissingCredits(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_MissingCredits"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	/**
	 * This request and the next three send the same five fields (OS release, customer ID,
	 * advertising ID, country code and VERSION) and differ only in their endpoint path.
	 */
	public void getAwesomeOfferwall(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("OS", getAndroidVersion());
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("ADVERTISINGID", account.getAdvertisingId());
		params.put("COUNTRY", account.countrycode);
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_OfferwallTwoAndroid"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	public void getSuperOfferwall(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("OS", getAndroidVersion());
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("ADVERTISINGID", account.getAdvertisingId());
		params.put("COUNTRY", account.countrycode);
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_HighPayingAndroid"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	public void getFantasticOfferwall(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("OS", getAndroidVersion());
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("ADVERTISINGID", account.getAdvertisingId());
		params.put("COUNTRY", account.countrycode);
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_FybOffersAndroid"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	public void getNews(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("OS", getAndroidVersion());
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("ADVERTISINGID", account.getAdvertisingId());
		params.put("COUNTRY", account.countrycode);
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_NewsAndroid"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	/**
	 * The link argument is sent as APPNAME, and this request carries no VERSION field;
	 * SuperOfferwall passes the offer title in that slot.
	 */
	public void sendClick(Account account, String offerid, String link, String adnetwork, String USCEarned, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("OFFERID", offerid);
		params.put("APPNAME", link);
		params.put("ADNETWORK", adnetwork);
		params.put("PAYOUT", USCEarned);
		send(getAbsoluteUrl("/SC_Clicks"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	/**
	 * Withdrawal request. The two counters are ints and are sent as decimal strings, and the three
	 * face values go out as FACEID, FACENAME and FACEEMAIL.
	 */
	public void paypalReq(Account account, String uscBalance, String amount, String emailAddress, String faceId, String faceName, String faceEmail, int counterVpn, int counterNoVpn, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("CURRENCY", account.getCurrency());
		params.put("AMOUNT", amount);
		params.put("USC_BALANCE", uscBalance);
		params.put("EMAIL_ADDRESS", emailAddress);
		params.put("COUNTERVPN", ""+counterVpn);
		params.put("COUNTERNOVPN", ""+counterNoVpn);
		params.put("FACEID", faceId);
		params.put("FACENAME", faceName);
		params.put("FACEEMAIL", faceEmail);
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_PaypalCreditReq"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	public void getBalanceHistory(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_BalanceHistory"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	public void checkReferral(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_CheckGoodRef"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	public void makeReview(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_Review"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	public void makeFbAppInvite(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_FacebookInvite"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	public void getCurrency(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		// Seconds since the Unix epoch, truncated by integer division, so 12,345 ms becomes 12.
		long unixTime = System.currentTimeMillis() / 1000L;
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("CURRENCY", account.getCurrency());
		params.put("TIMESTAMP", String.valueOf(unixTime));
		params.put("VERSION", ""+account.uniqueId);
		send(getAbsoluteUrl("/SC_Currency"), params, generateAsyncHttpResponseHandler(responseHandler));
	}

	/**
	 * Sends the token from account.firebaseToken together with the customer ID and VERSION.
	 */
	public void sendFirebaseToken(Account account, ServerResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("CUSTOMER_ID", account.getCustomerId());
		params.put("VERSION", ""+account.uniqueId);
		params.put("FIREBASETOKEN", account.firebaseToken);
		send(getAbsoluteUrl("/SC_SaveFirebaseToken"), params, generateAsyncHttpResponseHandler(responseHandler));
	}


	/**
	 * When there is no network, the request is dropped after a toast and fails as a network error
	 * does, so the handler's onFail is called. A null params sends nothing, silently.
	 */
	private void send(String url, RequestParams params, AsyncHttpResponseHandler rh) {
		if (params != null) {
			if (Account.isNetworkAvailable(context)) {
				// post runs asynchronously and its result arrives later through rh, so send
				// returns before any reply.
				client.post(url, params, rh);
			}
			else {
				Toast.makeText(context, "No internet connection!", Toast.LENGTH_LONG).show();
				// Status 0 and null headers and body are enough here, because onFailure below
				// reads only the exception.
				rh.sendFailureMessage(0, null, null, new IOException("No internet connection!"));
			}
		}
	}

	/**
	 * Adapts the library callback to ServerResponseHandler; each request gets its own adapter
	 * bound to its caller's handler.
	 */
	private AsyncHttpResponseHandler generateAsyncHttpResponseHandler(final ServerResponseHandler responseHandler) {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body bytes are decoded as UTF-8 and passed on whole; parsing is left to
					// the caller.
					String text = new String(responseBody, "UTF-8");
					responseHandler.onSuccess(text);
				} 
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The status code and body are dropped, so callers learn only that the request
				// failed, not why.
				error.printStackTrace();
				responseHandler.onFail();
			}
		};
	}

	/**
	 * Build.VERSION.RELEASE is the user-visible platform release string, sent by the offer
	 * requests as the OS field.
	 */
	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}
	
}
