/*
 * Empty type for an external video source, forwarded untouched to native code.
 */
package com.rz.paas.video;

public interface IVideoSource {
}
