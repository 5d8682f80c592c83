/*
 * Static helpers with no shared state, for date parsing, turning escaped newlines into real ones,
 * checking whether location is on, validating e-mail addresses and computing MD5 hex digests.
 */
package apputility;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Helper {

    /**
     * This ParsePosition overload returns null instead of throwing when the text does not match,
     * and it ignores text after a match. A malformed pattern still throws, and the default locale
     * and time zone apply.
     */
    public static Date stringToDate(String dtStart, String format)
    {
        if(dtStart == null)
            return null;

        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpledateformat = new SimpleDateFormat(format);
        Date stringdate = simpledateformat.parse(dtStart, pos);
        return stringdate;
    }

    /**
     * Replaces each two-character backslash-n sequence with the platform line separator; on
     * Android, a\nb becomes a, a newline, then b. A null argument throws NullPointerException.
     */
    public static String escape(String in){
        return in.replace("\\n",System.getProperty("line.separator"));
    }

    /**
     * On API 19 and later, any mode other than LOCATION_MODE_OFF counts as enabled, and a missing
     * setting gives false. Earlier versions count location as enabled when the allowed-providers
     * list is non-empty.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        }else{
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }


    }

    /**
     * TextUtils.isEmpty accepts null, so null and empty input return false before the pattern
     * runs.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static String converttomd5(String input){
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            md.update(input.getBytes());
            byte[] hash = md.digest();

            // Each byte becomes two lowercase hex digits, high nibble first, so byte 0x0A gives 0a
            // with its leading zero kept and the 16-byte digest gives 32 characters.
            StringBuilder hex = new StringBuilder( hash.length * 2 );
            for (byte aHash : hash)
                hex.append(Character.forDigit((aHash & 0xf0) >> 4, 16)).append(
                        Character.forDigit(aHash & 0x0f, 16));

            return hex.toString();
        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
            return null;
        }
    }




}
