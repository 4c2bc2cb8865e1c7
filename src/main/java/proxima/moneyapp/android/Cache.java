/*
 * Wraps the app's private SharedPreferences file, whose name comes from a string resource, as a
 * typed key-value store. Every typed value is written as a string (booleans as "1"/"0", numbers by
 * string concatenation), and the getters parse it back, so a key must be read with a type its
 * stored text can parse as. Each single write opens its own editor and commits synchronously,
 * while storeNameValues puts many pairs into one commit. displayableContents renders every entry
 * as text, and isRegistered checks whether either of two id keys is present.
 */
package proxima.moneyapp.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public class Cache {

    /**************************************************** Store ***********************************************************************/

    private static SharedPreferences getMemInterface(Context c){
        // Opens the file by its resource name in MODE_PRIVATE, so every method of this class reads
        // and writes the same preferences.
        return c.getSharedPreferences( c.getString(R.string.SHARED_PREFS_NAME), Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context c){
        // Each call returns a new editor, so edits from separate store calls are not grouped.
        return c.getSharedPreferences( c.getString(R.string.SHARED_PREFS_NAME), Context.MODE_PRIVATE).edit();
    }

    public static void resetPreferences (Context c){
        // Removes every key in the file, including the ids that isRegistered checks.
        getEditor(c).clear().commit();
    }

    public static String getStoredString(Context c, String key){
        // An absent key yields "", not null.
        return getMemInterface(c).getString(key, "");
    }

    public static boolean getStoredBoolean(Context c, String key){
        // Only the exact text "1" is true; an absent key falls back to "0" and gives false.
        return (getMemInterface(c).getString(key, "0").contentEquals("1"));
    }

    public static int getStoredInt(Context c, String key){
        // An absent key gives 0, but text such as "2.5" written by storeDouble throws
        // NumberFormatException.
        return Integer.parseInt(getMemInterface(c).getString(key, "0"));
    }

    public static double getStoredDouble(Context c, String key){
        return Double.parseDouble(getMemInterface(c).getString(key, "0"));
    }

    public static long getStoredLong(Context c, String key){
        return Long.parseLong(getMemInterface(c).getString(key, "0"));
    }

    public static void storeString (Context c, String key, String v){
        getEditor(c).putString(key, v).commit();
    }

    /**
     * The Boolean is unboxed, so a null v throws NullPointerException before anything is written.
     */
    public static void storeBoolean (Context c, String key, Boolean v){
        getEditor(c).putString(key, v ? "1" : "0").commit();
    }

    public static void storeInt (Context c, String key, int v){
        // ""+v turns 42 into "42", which getStoredInt parses back to 42.
        getEditor(c).putString(key, ""+v).commit();
    }

    public static void storeDouble (Context c, String key, double v){
        getEditor(c).putString(key, ""+v).commit();
    }

    public static void storeLong (Context c, String key, long v){
        getEditor(c).putString(key, ""+v).commit();
    }

    public static void storeNameValues(Context c, Hashtable<String, String> v){
        SharedPreferences.Editor edit = getEditor(c);
        // Walks the keys and the values side by side and pairs each key with the element taken at
        // the same step.
        for (Enumeration<String> keys = v.keys(), values = v.elements(); keys.hasMoreElements() ;) {
            edit.putString(keys.nextElement(), values.nextElement());
        }
        // One commit writes every pair at once.
        edit.commit();
    }

    public static String displayableContents(Context c){
        String msg = "";
        SharedPreferences prefs = getMemInterface(c);
        Map<String,?> keys = prefs.getAll();
        // Tries getString, then getBoolean, getInt, getLong and getFloat, keeping the first read
        // that does not throw ClassCastException; the "ERROR - " prefix marks that the current
        // type failed and the next should be tried.
        for(String key : keys.keySet()){
            String val = "ERROR - NOT A STRING";
            try{
                val = prefs.getString(key, "");
            }catch (ClassCastException cce){ }
            if(val.startsWith("ERROR - ")){
                val = "ERROR - NOT A boolean";
                try{
                    val = "" + prefs.getBoolean(key, false);
                }catch (ClassCastException cce){ }
            }
            if(val.startsWith("ERROR - ")){
                val = "ERROR - NOT A int";
                try{
                    val = "" + prefs.getInt(key, 0);
                }catch (ClassCastException cce){ }
            }
            if(val.startsWith("ERROR - ")){
                val = "ERROR - NOT A long";
                try{
                    val = "" + prefs.getLong(key, 0);
                }catch (ClassCastException cce){ }
            }
            if(val.startsWith("ERROR - ")){
                val = "ERROR - NOT A float";
                try{
                    val = "" + prefs.getFloat(key, 0);
                }catch (ClassCastException cce){ }
            }
            // A value that fits none of the five types is shown as "ERROR - NOT A float"; a stored
            // "123" under CUSTOMER_ID yields the line "CUSTOMER_ID = 123".
            msg += key + " = " + val + "\n";
        }
        return msg;
    }

    public static boolean isRegistered (Context c){
        // Only the presence of a key counts, so even an empty stored id makes this true.
        return (getMemInterface(c).contains(Dictionary.CUSTOMER_ID) || getMemInterface(c).contains(Dictionary.GENERATED_DEVICE_ID));
    }

    public static String getPrimaryEmailFromDevice(Context c) {
        String email = "";
        return email;
    }

}
