/*
 * Empty marker type returned to callers for each created channel.
 */
package com.rz.paas;

public interface IRtcChannel {
}
