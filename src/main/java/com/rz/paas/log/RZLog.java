/*
 * Error logging that passes tag and message unchanged to Log.e.
 */
package com.rz.paas.log;

import android.util.Log;

public class RZLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
