/*
 * Defines the public engine API as an abstract class whose static create and release manage one
 * stored RZRtcEngineImpl, the concrete engine returned to callers. Instance methods cover
 * channels, last-mile probing, local video and audio, custom sources and sinks, logging and error
 * text; all return an int except the speakerphone query and the error description. getVersion and
 * createRenderView are static and need no engine.
 */
package com.rz.paas;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.rz.paas.audio.AudioSourceConfig;
import com.rz.paas.audio.IAudioSource;
import com.rz.paas.internal.LastmileProbeConfig;
import com.rz.paas.internal.RZRtcEngineImpl;
import com.rz.paas.internal.RZRtcEngineJniApi;
import com.rz.paas.video.GLFrameSurfaceView;
import com.rz.paas.video.IVideoSink;
import com.rz.paas.video.IVideoSource;
import com.rz.paas.video.VideoEncoderConfiguration;
import com.rz.paas.video.bean.VideoCanvas;

public abstract class RtcEngine {

    /**
     * Holds the engine most recently returned by create; release tears down only this one and
     * clears it, so a later create starts fresh.
     */
    private static RZRtcEngineImpl mInstance = null;

    /* 创建 RtcEngine 对象 */
    public synchronized static RtcEngine create(RtcEngineContext rtcContext){
        // The wrapper and its Android context must both be non-null; otherwise create returns null
        // and leaves any stored engine in place.
        if(rtcContext == null) {
            return null;
        }
        if(rtcContext.context == null) {
            return null;
        }
        // Each successful call overwrites the stored reference, so an engine from an earlier
        // create can no longer be reached through release.
        mInstance = new RZRtcEngineImpl(rtcContext);

        return mInstance;
    }

    /* 释放 RtcEngine 对象 */
    public synchronized static void release(boolean sync) {
        if (mInstance != null) {
            // destroyAll runs before the reference is cleared; calling release again, or before
            // any create, does nothing.
            mInstance.destroyAll();
            mInstance = null;
        }
    }


    /* 频道相关方法 */
    public abstract IRtcChannel createChannel(int id, String channelKey, IRtcChannelEventHandler event_handler);

    /* 测试网络相关 */
    /* 开始最后一公里探测 */
    public abstract int startLastmileProbeTest(LastmileProbeConfig config);
    /* 关闭最后一公里网络探测以节省网络流量 */
    public abstract int stopLastmileProbeTest();


    /* 视频相关方法 */
    public abstract int enableLocalVideo(boolean enabled);
    public abstract int setupLocalVideo(VideoCanvas local);
    public abstract int startPreview();
    public abstract int stopPreview();
    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration config);
    public abstract int muteLocalVideoStream(boolean mute);

    /* 设置第三方视频采集源 */
    public abstract int setLocalVideoSource(IVideoSource source, int TYPE_NEED_SINK );
    /* 设置第三方音频采集源 */
    public abstract int setLocalAudioSource(IAudioSource source, AudioSourceConfig config);
    /* 设置自定义视频数据渲染界面 */
    public abstract int setLocalVideoSink(IVideoSink sink);
    public abstract int enableDualStreamMode(boolean enabled);
    public abstract int setLocalRenderMode(int localRender, int localMirror);
    public abstract int switchCamera(); //切换摄像头


    /* 音频相关方法 */
    public abstract int setAudioProfile(int profile, int scenario);
    public abstract int enableLocalAudio(boolean enabled);
    public abstract int muteLocalAudioStream(boolean mute);

    /* 音频音量提示 */
    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad);
    //设置扬声器是否默认使用扬声器播放。
    public abstract int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker);
    //控制使用扬声器播放还是听筒播放
    public abstract int setEnableSpeakerphone(boolean enabled);
    public abstract boolean isSpeakerphoneEnabled();


    //设置日志文件相关方法
    public abstract int setLogFile(String filePath);
    public abstract int setLogFilter(int filter);
    public abstract int setLogFileSize(int fileSizeInKBytes);


    /* 获取 SDK 错误信息 */
    public abstract String getErrorDescription(int error);
    /* 获取SDK版本号 */
    public static String getVersion() {
        // Joins the Java build commit and the native library version with a dash: "65d0d-"
        // followed by whatever the native call returns.
        return BuildConfig.sdkcommit + "-" + RZRtcEngineJniApi.nativeGetVersion();
    }


    //算法开关
    public abstract int enableBitratePrediction(boolean enabled, boolean forceEnable);


    public static SurfaceView createRenderView(Context context){

        // Unlike create, a null context is rejected with an exception rather than a null return.
        if (context == null)
            throw new NullPointerException("createRenderView  the parm context can`t null");

        // Builds a GL-backed SurfaceView and sets it visible before returning it.
        GLFrameSurfaceView prev = new GLFrameSurfaceView(context);
        prev.setVisibility(View.VISIBLE);
        return prev;

    }

}
