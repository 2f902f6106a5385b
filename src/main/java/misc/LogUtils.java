/*
 * Thin wrapper over android.util.Log that writes every entry under one app tag as "subTag : desc".
 * Debug output is gated by IS_DEBUG_MODE, while error and warning always log. Given an exception,
 * error and warning also log its toString and then each stack frame as its own entry.
 */
package misc;

import android.util.Log;

public class LogUtils {

    private static final String APP_TAG = "## Digiworkbon ##";
    // there are five logging priorities: VERBOSE, DEBUG, INFO, WARN and ERROR
    private static final Boolean IS_DEBUG_MODE = true;

    /**
     * Does nothing when the flag is false.
     */
    public static void debug(String subTag, String desc){
        if(IS_DEBUG_MODE)
            Log.d(APP_TAG, subTag + " : " + desc);
    }

    public static void error(String subTag, String desc, Exception e){
        // Always output errors, even in release mode.
        Log.e(APP_TAG, subTag + " : " + desc);
        // A null exception is allowed and logs only the message line.
        if(e != null) {
            Log.e(APP_TAG, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            // getStackTrace lists the innermost frame first, so entries appear in that order.
            for (StackTraceElement ste : trace)
                Log.e(APP_TAG, ste.toString());
        }
    }

    public static void warning(String subTag, String desc, Exception e) {
        Log.w(APP_TAG, subTag + " : " + desc);
        if(e != null) {
            Log.w(APP_TAG, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement ste : trace)
                Log.w(APP_TAG, ste.toString());
        }
    }

    /**
     * Returns the same flag that gates debug output.
     */
    public static Boolean isDebugMode(){
        return IS_DEBUG_MODE;
    }
}
