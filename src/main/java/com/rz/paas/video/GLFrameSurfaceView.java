/*
 * Plain SurfaceView subclass with only a Context constructor and no drawing code.
 */
package com.rz.paas.video;

import android.content.Context;
import android.view.SurfaceView;

/* 引擎将视频帧绘制到它的 surface 上 */
public class GLFrameSurfaceView extends SurfaceView {
    public GLFrameSurfaceView(Context context) {
        super(context);
    }
}
