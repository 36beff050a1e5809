/*
 * Holds the View that local video setup hands to the native layer.
 */
package com.rz.paas.video.bean;

import android.view.View;

public class VideoCanvas {
    public View view;

    public VideoCanvas(View view) {
        this.view = view;
    }
}
