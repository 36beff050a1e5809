/*
 * Empty type for an external video sink, forwarded untouched to native code.
 */
package com.rz.paas.video;

public interface IVideoSink {
}
