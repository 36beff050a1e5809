/*
 * Empty callback type handed unchanged to native channel creation.
 */
package com.rz.paas;

public interface IRtcChannelEventHandler {
}
