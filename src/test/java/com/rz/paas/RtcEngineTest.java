/*
 * Robolectric tests that drive RtcEngine through its public API and check, through the stub JNI
 * bridge's static records, which native call each method made and with what arguments. Each test
 * gets a fresh engine from setUp and releases it in tearDown. Release empties the stub's call log,
 * channel map and camera flag, so tests do not see each other's records. Speakerphone calls are
 * checked against Robolectric's AudioManager instead, and error text, version and render view are
 * checked against return values.
 */
package com.rz.paas;

import android.view.SurfaceView;
import android.view.View;

import com.rz.paas.audio.AudioSourceConfig;
import com.rz.paas.audio.IAudioSource;
import com.rz.paas.internal.LastmileProbeConfig;
import com.rz.paas.internal.RZRtcEngineJniApi;
import com.rz.paas.video.IVideoSink;
import com.rz.paas.video.IVideoSource;
import com.rz.paas.video.VideoEncoderConfiguration;
import com.rz.paas.video.bean.VideoCanvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RtcEngineTest {
    private RtcEngine mEngine;

    @Before
    public void setUp() {
        RtcEngineContext rtcContext = new RtcEngineContext();
        rtcContext.context = RuntimeEnvironment.getApplication();
        mEngine = RtcEngine.create(rtcContext);
    }

    @After
    public void tearDown() {
        // Release with true also clears the stub's records, as createAndRelease shows; later tests
        // rely on this, for example camera starting at 0.
        RtcEngine.release(true);
    }

    // 引擎替身记下的该调用的参数
    private static void assertCall(String name, Object... args) {
        // The stub keeps only the latest arguments per call name, so this checks the most recent
        // call, and a name never called gives null and fails. With no args the expected array is
        // empty, matching what the stub stored from its varargs. Primitive arguments are boxed, so
        // 1 equals the stored Integer 1.
        assertArrayEquals(name, args, RZRtcEngineJniApi.calls.get(name));
    }

    @Test
    public void createAndRelease() {
        assertNotNull(mEngine);
        // The create in setUp must have reached nativeCreate with the same application context.
        assertCall("nativeCreate", RuntimeEnvironment.getApplication());
        // A null RtcEngineContext, or one without a Context, is expected to yield null rather than
        // an engine.
        assertNull(RtcEngine.create(null));
        assertNull(RtcEngine.create(new RtcEngineContext()));
        RtcEngine.release(true);
        // In the stub only nativeDestroy clears the call log, so an empty log shows that release
        // reached the native destroy.
        assertTrue(RZRtcEngineJniApi.calls.isEmpty());
    }

    @Test
    public void createChannel() {
        IRtcChannelEventHandler first = new IRtcChannelEventHandler() {};
        IRtcChannelEventHandler second = new IRtcChannelEventHandler() {};
        assertNotNull(mEngine.createChannel(1, "key1", first));
        assertNotNull(mEngine.createChannel(2, "key2", second));
        // Each channel id keeps its own key and handler in the stub; creating the second channel
        // does not overwrite the first.
        assertArrayEquals(new Object[]{"key1", first}, RZRtcEngineJniApi.channels.get(1));
        assertArrayEquals(new Object[]{"key2", second}, RZRtcEngineJniApi.channels.get(2));
    }

    @Test
    public void lastmileProbe() {
        LastmileProbeConfig config = new LastmileProbeConfig();
        // The stub returns 0 for every recorded call, so 0 here only shows that the status is
        // passed back.
        assertEquals(0, mEngine.startLastmileProbeTest(config));
        assertCall("nativeStartLastmileProbeTest", config);
        assertEquals(0, mEngine.stopLastmileProbeTest());
        assertCall("nativeStopLastmileProbeTest");
    }

    @Test
    public void localVideo() {
        // The canvas wraps a real render view, and this same instance must reach
        // nativeSetupLocalVideo.
        VideoCanvas canvas = new VideoCanvas(RtcEngine.createRenderView(RuntimeEnvironment.getApplication()));
        VideoEncoderConfiguration config = new VideoEncoderConfiguration();
        mEngine.enableLocalVideo(true);
        assertCall("nativeEnableLocalVideo", true);
        mEngine.setupLocalVideo(canvas);
        assertCall("nativeSetupLocalVideo", canvas);
        mEngine.startPreview();
        assertCall("nativeStartPreview");
        mEngine.stopPreview();
        assertCall("nativeStopPreview");
        mEngine.setVideoEncoderConfiguration(config);
        assertCall("nativeSetVideoEncoderConfiguration", config);
        mEngine.muteLocalVideoStream(true);
        assertCall("nativeMuteLocalVideoStream", true);
        mEngine.enableDualStreamMode(false);
        assertCall("nativeEnableDualStreamMode", false);
        mEngine.setLocalRenderMode(1, 2);
        assertCall("nativeSetLocalRenderMode", 1, 2);
        mEngine.switchCamera();
        // The stub flips camera as 1 - camera, going from 0 to 1 and then back to 0; the starting
        // 0 relies on the previous release.
        assertEquals(1, RZRtcEngineJniApi.camera);
        mEngine.switchCamera();
        assertEquals(0, RZRtcEngineJniApi.camera);
    }

    @Test
    public void externalMedia() {
        IVideoSource videoSource = new IVideoSource() {};
        IAudioSource audioSource = new IAudioSource() {};
        AudioSourceConfig config = new AudioSourceConfig();
        IVideoSink sink = new IVideoSink() {};
        mEngine.setLocalVideoSource(videoSource, 1);
        assertCall("nativeSetLocalVideoSource", videoSource, 1);
        mEngine.setLocalAudioSource(audioSource, config);
        assertCall("nativeSetLocalAudioSource", audioSource, config);
        mEngine.setLocalVideoSink(sink);
        assertCall("nativeSetLocalVideoSink", sink);
    }

    @Test
    public void localAudio() {
        mEngine.setAudioProfile(1, 2);
        assertCall("nativeSetAudioProfile", 1, 2);
        mEngine.enableLocalAudio(false);
        assertCall("nativeEnableLocalAudio", false);
        mEngine.muteLocalAudioStream(true);
        assertCall("nativeMuteLocalAudioStream", true);
        mEngine.enableAudioVolumeIndication(200, 3, true);
        assertCall("nativeEnableAudioVolumeIndication", 200, 3, true);
    }

    @Test
    public void speakerphone() {
        mEngine.setDefaultAudioRouteToSpeakerphone(true);
        assertCall("nativeSetDefaultAudioRouteToSpeakerphone", true);
        // Speakerphone on and off goes to Robolectric's AudioManager, not the stub, and reads back
        // the value just set.
        mEngine.setEnableSpeakerphone(true);
        assertTrue(mEngine.isSpeakerphoneEnabled());
        mEngine.setEnableSpeakerphone(false);
        assertFalse(mEngine.isSpeakerphoneEnabled());
    }

    @Test
    public void logFile() {
        mEngine.setLogFile("/sdcard/rz.log");
        assertCall("nativeSetLogFile", "/sdcard/rz.log");
        mEngine.setLogFilter(4);
        assertCall("nativeSetLogFilter", 4);
        mEngine.setLogFileSize(1024);
        assertCall("nativeSetLogFileSize", 1024);
    }

    @Test
    public void errorDescription() {
        assertEquals("no error", mEngine.getErrorDescription(0));
        assertEquals("DNS lookup failed", mEngine.getErrorDescription(101));
        assertEquals("connection failed", mEngine.getErrorDescription(102));
        assertEquals("SSL handshake failed", mEngine.getErrorDescription(103));
        assertEquals("HTTP request failed", mEngine.getErrorDescription(201));
        assertEquals("timed out", mEngine.getErrorDescription(301));
        // Any code outside the table, here -1, falls through to the default text.
        assertEquals("unknown error", mEngine.getErrorDescription(-1));
    }

    @Test
    public void version() {
        // The stub alone returns only "stub-1.0"; this test expects that text after a prefix.
        assertEquals("65d0d-stub-1.0", RtcEngine.getVersion());
    }

    @Test
    public void bitratePrediction() {
        mEngine.enableBitratePrediction(true, false);
        assertCall("nativeEnableBitratePrediction", true, false);
    }

    @Test
    public void createRenderView() {
        SurfaceView view = RtcEngine.createRenderView(RuntimeEnvironment.getApplication());
        assertEquals(View.VISIBLE, view.getVisibility());
        // A null context is expected to throw NullPointerException, whereas create returns null
        // for a missing context.
        assertThrows(NullPointerException.class, () -> RtcEngine.createRenderView(null));
    }
}
