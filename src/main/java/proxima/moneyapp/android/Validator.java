package proxima.moneyapp.android;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//VALIDATE ANY USER INPUT FIELDS USING THE BELOW METHODS.
//THE METHODS REJECT INPUT CONTAINING SQL KEYWORDS AND REGEX TEST NAMES AND EMAILS.
public class Validator
{
    //Validate a String field to make sure no SQL injection attacks or any other garbage was entered.
    public static boolean isValidEmail(Activity act,String email)
    {
        boolean valid = false;

        if (email == null)
        {
            return valid;
        }//if

        if (email.length() == 0)
        {
            return valid;
        }//if


        String EMAIL_PATTERN       = ".+@.+\\.[a-zA-Z]+";  //could be more rigorous.
        Pattern pattern            = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher            = pattern.matcher(email.trim());


        if (matcher.matches())
        {
            valid = true;
        }//if


        /////////now make sure no SQL was entered//
        if (!containsNoSQL(email))
        {
            valid = false;
        }//if


        return valid;
    }//isValidEmail




    //Validate a String field to make sure no SQL injection attacks or any other garbage was entered.
    public static boolean isValidName(Activity act,String name)
    {
        boolean valid = false;


        if (name == null)
        {
            return valid;
        }//if

        if (name.length() == 0)
        {
            return valid;
        }//if


        // Only ASCII letters and spaces are allowed, so accented letters, hyphens and apostrophes
        // are rejected.
        String NAME_PATTERN        = "[a-zA-Z ]+";
        Pattern pattern            = Pattern.compile(NAME_PATTERN);
        Matcher matcher            = pattern.matcher(name);


        if (matcher.matches())
        {
            valid = true;
        }//if

        /////////now make sure no SQL was entered//
        if (!containsNoSQL(name))
        {
            valid = false;
        }//if

        return valid;
    }//isValidName





    //check for sql keywords such as SELECT, UPDATE, INSERT, DELETE, WHERE, FROM
    public static boolean containsNoSQL(String str)
    {
        boolean contains = true;


        String originalcaps    = str.toUpperCase();


        if (originalcaps.contains("SELECT "))
        {
            contains = false;
        }//if

        if (originalcaps.contains("UPDATE "))
        {
            contains = false;
        }//if

        if (originalcaps.contains("INSERT "))
        {
            contains = false;
        }//if

        if (originalcaps.contains("DELETE "))
        {
            contains = false;
        }//if

        if (originalcaps.contains("WHERE "))
        {
            contains = false;
        }//if

        if (originalcaps.contains("FROM "))
        {
            contains = false;
        }//if

        return contains;
    }//containsNoSQL
}
