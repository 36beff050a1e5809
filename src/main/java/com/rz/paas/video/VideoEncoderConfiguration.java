/*
 * Encoder width, height, frame rate and bitrate, forwarded as one object to native code.
 */
package com.rz.paas.video;

public class VideoEncoderConfiguration {
    public int width;
    public int height;
    public int frameRate;
    public int bitrate;
}
