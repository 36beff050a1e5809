/*
 * Empty type for an external audio source, forwarded untouched to native code.
 */
package com.rz.paas.audio;

public interface IAudioSource {
}
