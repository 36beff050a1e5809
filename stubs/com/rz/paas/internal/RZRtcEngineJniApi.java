/*
 * Stand-in for the native media engine behind the JNI bridge, which can't be had here.
 * It keeps what each call was given and the channels it created; it does no media.
 */
package com.rz.paas.internal;

import android.content.Context;

import com.rz.paas.IRtcChannelEventHandler;
import com.rz.paas.audio.AudioSourceConfig;
import com.rz.paas.audio.IAudioSource;
import com.rz.paas.video.IVideoSink;
import com.rz.paas.video.IVideoSource;
import com.rz.paas.video.VideoEncoderConfiguration;
import com.rz.paas.video.bean.VideoCanvas;

import java.util.HashMap;
import java.util.Map;

public class RZRtcEngineJniApi {
    public static final Map<String, Object[]> calls = new HashMap<>(); // 调用名 -> 参数
    public static final Map<Integer, Object[]> channels = new HashMap<>(); // 频道 id -> key, handler
    public static int camera; // 0 前置, 1 后置
    private static long sLastHandle;

    private static int keep(String name, Object... args) {
        calls.put(name, args);
        return 0;
    }

    public static String nativeGetVersion() {
        return "stub-1.0";
    }

    public static int nativeCreate(Context context) {
        return keep("nativeCreate", context);
    }

    public static int nativeDestroy() {
        calls.clear();
        channels.clear();
        camera = 0;
        sLastHandle = 0;
        return 0;
    }

    public static long nativeCreateChannel(int id, String channelKey, IRtcChannelEventHandler handler) {
        channels.put(id, new Object[]{channelKey, handler});
        return ++sLastHandle;
    }

    public static int nativeStartLastmileProbeTest(LastmileProbeConfig config) {
        return keep("nativeStartLastmileProbeTest", config);
    }

    public static int nativeStopLastmileProbeTest() {
        return keep("nativeStopLastmileProbeTest");
    }

    public static int nativeEnableLocalVideo(boolean enabled) {
        return keep("nativeEnableLocalVideo", enabled);
    }

    public static int nativeSetupLocalVideo(VideoCanvas local) {
        return keep("nativeSetupLocalVideo", local);
    }

    public static int nativeStartPreview() {
        return keep("nativeStartPreview");
    }

    public static int nativeStopPreview() {
        return keep("nativeStopPreview");
    }

    public static int nativeSetVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return keep("nativeSetVideoEncoderConfiguration", config);
    }

    public static int nativeMuteLocalVideoStream(boolean mute) {
        return keep("nativeMuteLocalVideoStream", mute);
    }

    public static int nativeSetLocalVideoSource(IVideoSource source, int type) {
        return keep("nativeSetLocalVideoSource", source, type);
    }

    public static int nativeSetLocalAudioSource(IAudioSource source, AudioSourceConfig config) {
        return keep("nativeSetLocalAudioSource", source, config);
    }

    public static int nativeSetLocalVideoSink(IVideoSink sink) {
        return keep("nativeSetLocalVideoSink", sink);
    }

    public static int nativeEnableDualStreamMode(boolean enabled) {
        return keep("nativeEnableDualStreamMode", enabled);
    }

    public static int nativeSetLocalRenderMode(int localRender, int localMirror) {
        return keep("nativeSetLocalRenderMode", localRender, localMirror);
    }

    public static int nativeSwitchCamera() {
        camera = 1 - camera;
        return keep("nativeSwitchCamera");
    }

    public static int nativeSetAudioProfile(int profile, int scenario) {
        return keep("nativeSetAudioProfile", profile, scenario);
    }

    public static int nativeEnableLocalAudio(boolean enabled) {
        return keep("nativeEnableLocalAudio", enabled);
    }

    public static int nativeMuteLocalAudioStream(boolean mute) {
        return keep("nativeMuteLocalAudioStream", mute);
    }

    public static int nativeEnableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return keep("nativeEnableAudioVolumeIndication", interval, smooth, reportVad);
    }

    public static int nativeSetDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker) {
        return keep("nativeSetDefaultAudioRouteToSpeakerphone", defaultToSpeaker);
    }

    public static int nativeSetLogFile(String filePath) {
        return keep("nativeSetLogFile", filePath);
    }

    public static int nativeSetLogFilter(int filter) {
        return keep("nativeSetLogFilter", filter);
    }

    public static int nativeSetLogFileSize(int fileSizeInKBytes) {
        return keep("nativeSetLogFileSize", fileSizeInKBytes);
    }

    public static int nativeEnableBitratePrediction(boolean enabled, boolean forceEnable) {
        return keep("nativeEnableBitratePrediction", enabled, forceEnable);
    }
}
