/*
 * Uplink and downlink probe switches with expected bitrates, passed whole to native.
 */
package com.rz.paas.internal;

public class LastmileProbeConfig {
    public boolean probeUplink;
    public boolean probeDownlink;
    public int expectedUplinkBitrate;
    public int expectedDownlinkBitrate;
}
