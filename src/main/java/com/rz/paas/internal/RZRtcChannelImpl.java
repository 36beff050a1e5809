/*
 * Java channel object that keeps only the handle returned by native channel creation.
 */
package com.rz.paas.internal;

import com.rz.paas.IRtcChannel;

public class RZRtcChannelImpl implements IRtcChannel {
    private final long mNativeHandle; // 引擎创建频道时返回的句柄

    public RZRtcChannelImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }
}
