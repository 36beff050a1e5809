/*
 * Engine implementation that forwards almost every call to the static RZRtcEngineJniApi bridge and
 * returns that call's int status unchanged. The constructor stores the caller's Android Context
 * and creates the native engine, and destroyAll tears the native engine down again. Channels come
 * back as RZRtcChannelImpl objects wrapping the handle the native side returns. Only two things
 * stay in Java: speakerphone control, which goes to the system AudioManager through the stored
 * Context, and error descriptions, which come from a local table.
 */
package com.rz.paas.internal;

import android.content.Context;
import android.media.AudioManager;

import com.rz.paas.IRtcChannel;
import com.rz.paas.IRtcChannelEventHandler;
import com.rz.paas.RtcEngine;
import com.rz.paas.RtcEngineContext;
import com.rz.paas.audio.AudioSourceConfig;
import com.rz.paas.audio.IAudioSource;
import com.rz.paas.video.IVideoSink;
import com.rz.paas.video.IVideoSource;
import com.rz.paas.video.VideoEncoderConfiguration;
import com.rz.paas.video.bean.VideoCanvas;

public class RZRtcEngineImpl extends RtcEngine {

    /**
     * Kept only to look up the AudioManager; if it is null, the speakerphone methods throw
     * NullPointerException.
     */
    private final Context mContext;

    public RZRtcEngineImpl(RtcEngineContext rtcContext) {
        // rtcContext itself must not be null; its context field may be null, and is then passed on
        // as is.
        mContext = rtcContext.context;
        RZRtcEngineJniApi.nativeCreate(mContext);
    }

    /* 销毁 native 引擎及其所有频道 */
    public void destroyAll() {
        RZRtcEngineJniApi.nativeDestroy();
    }

    @Override
    public IRtcChannel createChannel(int id, String channelKey, IRtcChannelEventHandler event_handler) {
        // Each call wraps the long returned by native creation in a new channel object; that
        // object keeps only the handle, not the key or the handler.
        return new RZRtcChannelImpl(RZRtcEngineJniApi.nativeCreateChannel(id, channelKey, event_handler));
    }

    @Override
    public int startLastmileProbeTest(LastmileProbeConfig config) {
        return RZRtcEngineJniApi.nativeStartLastmileProbeTest(config);
    }

    @Override
    public int stopLastmileProbeTest() {
        return RZRtcEngineJniApi.nativeStopLastmileProbeTest();
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        return RZRtcEngineJniApi.nativeEnableLocalVideo(enabled);
    }

    @Override
    public int setupLocalVideo(VideoCanvas local) {
        return RZRtcEngineJniApi.nativeSetupLocalVideo(local);
    }

    @Override
    public int startPreview() {
        return RZRtcEngineJniApi.nativeStartPreview();
    }

    @Override
    public int stopPreview() {
        return RZRtcEngineJniApi.nativeStopPreview();
    }

    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return RZRtcEngineJniApi.nativeSetVideoEncoderConfiguration(config);
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        return RZRtcEngineJniApi.nativeMuteLocalVideoStream(mute);
    }

    @Override
    public int setLocalVideoSource(IVideoSource source, int TYPE_NEED_SINK) {
        // TYPE_NEED_SINK is passed through unchanged as the native source type.
        return RZRtcEngineJniApi.nativeSetLocalVideoSource(source, TYPE_NEED_SINK);
    }

    @Override
    public int setLocalAudioSource(IAudioSource source, AudioSourceConfig config) {
        return RZRtcEngineJniApi.nativeSetLocalAudioSource(source, config);
    }

    @Override
    public int setLocalVideoSink(IVideoSink sink) {
        return RZRtcEngineJniApi.nativeSetLocalVideoSink(sink);
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        return RZRtcEngineJniApi.nativeEnableDualStreamMode(enabled);
    }

    @Override
    public int setLocalRenderMode(int localRender, int localMirror) {
        return RZRtcEngineJniApi.nativeSetLocalRenderMode(localRender, localMirror);
    }

    @Override
    public int switchCamera() {
        return RZRtcEngineJniApi.nativeSwitchCamera();
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        return RZRtcEngineJniApi.nativeSetAudioProfile(profile, scenario);
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        return RZRtcEngineJniApi.nativeEnableLocalAudio(enabled);
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        return RZRtcEngineJniApi.nativeMuteLocalAudioStream(mute);
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad) {
        return RZRtcEngineJniApi.nativeEnableAudioVolumeIndication(interval, smooth, report_vad);
    }

    @Override
    public int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker) {
        return RZRtcEngineJniApi.nativeSetDefaultAudioRouteToSpeakerphone(defaultToSpeaker);
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        // This is not forwarded to native code: the AudioManager's speakerphone state is changed
        // directly, and 0 is returned every time.
        getAudioManager().setSpeakerphoneOn(enabled);
        return 0;
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        // Reads the system's current state, so a change made outside the engine also shows up
        // here.
        return getAudioManager().isSpeakerphoneOn();
    }

    @Override
    public int setLogFile(String filePath) {
        return RZRtcEngineJniApi.nativeSetLogFile(filePath);
    }

    @Override
    public int setLogFilter(int filter) {
        return RZRtcEngineJniApi.nativeSetLogFilter(filter);
    }

    @Override
    public int setLogFileSize(int fileSizeInKBytes) {
        return RZRtcEngineJniApi.nativeSetLogFileSize(fileSizeInKBytes);
    }

    /* 错误码与 OkhttpUtils.handleHttpException 一致 */
    @Override
    public String getErrorDescription(int error) {
        // For example, getSyn against a closed port reports 102, shown here as "connection
        // failed"; any other code, negatives included, gives "unknown error".
        switch (error) {
            case 0:
                return "no error";
            case 101:
                return "DNS lookup failed";
            case 102:
                return "connection failed";
            case 103:
                return "SSL handshake failed";
            case 201:
                return "HTTP request failed";
            case 301:
                return "timed out";
            default:
                return "unknown error";
        }
    }

    @Override
    public int enableBitratePrediction(boolean enabled, boolean forceEnable) {
        return RZRtcEngineJniApi.nativeEnableBitratePrediction(enabled, forceEnable);
    }

    private AudioManager getAudioManager() {
        // Looked up on every call rather than cached.
        return (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }
}
