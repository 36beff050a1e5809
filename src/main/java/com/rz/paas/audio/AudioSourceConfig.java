/*
 * Sample rate and channel count passed with an external audio source.
 */
package com.rz.paas.audio;

public class AudioSourceConfig {
    public int sampleRate;
    public int channels;
}
