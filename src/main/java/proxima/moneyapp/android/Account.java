/*
 * Holds one user's account data and turns it into display values. Account.get builds a snapshot
 * from values stored through Cache, plus Build fields, screen size and the installed app version.
 * save writes back only the customer id, name, email and balance, so changes to other fields of an
 * object are not persisted by it. The public constructor instead makes a domain, username and
 * password account with default flags and an empty profile. The balance is kept as a string and
 * parsed again on each read by the balance getters.
 */
package proxima.moneyapp.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class Account {

    String username;
    String password;
    String domain;
    String audioCodecs;

    String customerid;
    String name;
    String email;
    String uscBalance;
    String uscRechargeAmount;
    boolean autoRecharge;
    boolean isFirstVisit;
    boolean autoRegister;
    boolean aec, ans, vad, cng, agc;
    String type;
    String brand;
    String manufacturer;
    String model;
    String osVersion;
    String appVersion;
    int screenHeight;
    int screenWidth;
    String pushId;
    String firebaseToken;
    String uniqueId;
    String autoName;
    String autoEmail;
    String currency;
    String countrycode;

    String advertisingid;

    String carrier;
    String deviceLanguage;

    /**
     * Private, so get() is the only no-argument route; fields it does not assign, such as
     * username, password, domain and audioCodecs, stay null.
     */
    private Account(){}

    /**
     * Each call reads the store afresh, so two calls can return different snapshots if the stored
     * values changed between them. If the package lookup fails, the version falls back to "0".
     */
    public static Account get(Context context){

        Account currentAccount = new Account();

        currentAccount.customerid = Cache.getStoredString(context, "CUSTOMER_ID");
        currentAccount.name = Cache.getStoredString(context, "NAME");
        currentAccount.email = Cache.getStoredString(context, "EMAIL_ADDRESS");
        currentAccount.uscBalance = Cache.getStoredString(context, "USC_BALANCE");
        currentAccount.type = Cache.getStoredString(context, "DEPLOYMENT_TYPE");
        currentAccount.brand =  Build.BRAND;
        currentAccount.manufacturer = Build.MANUFACTURER;
        currentAccount.model = Build.MODEL;
        currentAccount.osVersion = android.os.Build.VERSION.RELEASE;
        try {
            currentAccount.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            currentAccount.appVersion = "0";
        }
        currentAccount.screenHeight = context.getResources().getDisplayMetrics().heightPixels ;
        currentAccount.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        currentAccount.pushId = Cache.getStoredString(context, "PUSH_ID");
        currentAccount.firebaseToken = Cache.getStoredString(context,"FIREBASETOKEN");

        currentAccount.uniqueId = Cache.getStoredString(context, "UNIQUE_ID");
        currentAccount.autoEmail = Cache.getStoredString(context, "AUTO_EMAIL");
        currentAccount.autoName = Cache.getStoredString(context, "AUTO_NAME");
        currentAccount.carrier = Cache.getStoredString(context, "CARRIER");
        currentAccount.countrycode=Cache.getStoredString(context, "COUNTRY");
        currentAccount.deviceLanguage = Cache.getStoredString(context, "DEVICELANGUAGE");
        currentAccount.currency = Cache.getStoredString(context, "CURRENCY");
        currentAccount.advertisingid = Cache.getStoredString(context, "ADVERTISINGID");

        return currentAccount;
    }

    /**
     * Nothing is read from storage here; the device fields and Cache-backed fields not set below
     * stay null until they are assigned.
     */
    public Account(String domain, String username, String password){
        this.domain = domain;
        this.username = username;
        this.password = password;
        this.audioCodecs = "g729";
        this.autoRegister = false;
        this.aec = false;
        this.ans = false;
        this.vad = false;
        this.cng = false;
        this.agc = false;
        this.customerid = "-1";
        this.name = "";
        this.email = "";
        this.uscBalance = "0";
        this.isFirstVisit = true;
    }

    /**
     * Writes only four fields. A later get() sees these values, while pushId, currency and the
     * rest keep whatever was stored before.
     */
    public void save(Context context){

        Cache.storeString(context, "CUSTOMER_ID", customerid);
        Cache.storeString(context, "NAME", name);
        Cache.storeString(context, "EMAIL_ADDRESS", email);
        Cache.storeString(context, "USC_BALANCE", uscBalance);

    }

    public static boolean isNetworkAvailable(Context context) { //Gets the connection which are active from the Android device Connectivity Manager
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); //This manages the network connections
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // False when no network is active, because getActiveNetworkInfo then returns null, or when
        // the active network is not yet connected.
        return networkInfo != null && networkInfo.isConnected();


    }

    public String toDisplayableString() {
        return username + "@" + domain;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDomain() {
        return domain;
    }

    public String getAudioCodecs() {
        return audioCodecs;
    }

    public String getCustomerId() {
        return customerid;
    }

    public String getAdvertisingId(){return advertisingid; }

    public String getName() {
        return name;
    }

    public String getCountryCode() { return countrycode; }

    public String getCurrency(){return currency;}

    public String getEmail() { return email; }

    public String getUniqueId() { return uniqueId; }

    /**
     * A plain substring test on the codec string, so with "g729" set, isActiveCodec("g7") also
     * returns true.
     */
    public boolean isActiveCodec(String codec) {
        return audioCodecs.contains(codec) ;
    }

    public boolean isAutoRegister() {
        return autoRegister;
    }

    /**
     * An empty balance gives 0. Otherwise the value is truncated toward zero, so "1234.9" gives
     * 1234 and "-0.5" gives 0.
     */
    public int getCredits() {
        return uscBalance.equalsIgnoreCase("") ? 0 : (int) Double.parseDouble(uscBalance);
    }

    public double getUscBalance() {return Double.valueOf(uscBalance);}

    /**
     * The balance is divided by 100, so "250" gives "2.5" and "1999" gives "19.99"; an empty
     * balance gives "0".
     */
    public String getUsdBalance() {
        return "".equals(uscBalance) ? "0" : (Double.parseDouble(uscBalance) /100) + "";
    }

    /**
     * Uses the same division with a dollar sign and no rounding to two places, e.g. "250" gives
     * "$2.5" and an empty balance gives "$0".
     */
    public String getDisplayableUsdBalance() {
        return "".equals(uscBalance) ? "$0" : ("$" + (Double.parseDouble(uscBalance) / 100));
    }

    public double getUscRechargeAmount() {
        return Double.valueOf(uscRechargeAmount);
    }

    // Modify methods

    public void setAutoRegister(boolean autoRegister) {
        this.autoRegister = autoRegister;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAudioCodecs(String audioCodecs) {
        this.audioCodecs = audioCodecs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isFirstVisit() {
        return isFirstVisit;
    }

    /**
     * Returns this so the call can be chained.
     */
    public Account setFirstVisit(boolean firstVisit) {
        isFirstVisit = firstVisit;
        return this;
    }

    public boolean isAutoRecharge(){
        return autoRecharge;
    }

    /**
     * Only an empty id counts as unregistered. The constructor's "-1" and a null id both return
     * true, because "".equals(null) is false.
     */
    public boolean isRegistered() {
        return !"".equals(customerid);
    }

    /**
     * The threshold 25 is in the stored balance units, so "25" passes and "24.99" does not; the
     * string is parsed on each call.
     */
    public boolean hasEnoughCallCredit() {
        double balance = Double.valueOf(uscBalance);

        return (balance >= 25);
    }

}
