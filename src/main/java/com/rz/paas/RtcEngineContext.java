/*
 * Carries the Android Context that the engine implementation stores and passes on.
 */
package com.rz.paas;

import android.content.Context;

public class RtcEngineContext {
    public Context context;
}
