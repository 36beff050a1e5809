/*
 * Robolectric tests of the OkhttpUtils singleton against a local MockWebServer: each test queues
 * canned responses, makes a call and checks what the server received. Asynchronous calls report
 * through a callback that puts the body or the exception into a blocking queue, so the test thread
 * waits on that queue before reading the recorded request. Synchronous calls are checked through
 * their returned HttpResp. The retry test counts server requests to see how many attempts were
 * made.
 */
package com.rz.paas.utils;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OkhttpUtilsTest {
    /**
     * The User-Agent that requests are expected to carry; the tests compare it exactly.
     */
    private static final String UA = "AndroidSdkVersion/1.8.5;AndroidGitCommitId/65d0d";

    private final MockWebServer mServer = new MockWebServer();
    /**
     * This is a shared singleton, so its client and settings carry over between tests; only the
     * server is new for each test.
     */
    private final OkhttpUtils mUtils = OkhttpUtils.getInstance();
    /**
     * Collects onSuccess bodies and onFail exceptions, which arrive off the test thread; polling
     * with a timeout keeps a missed callback from hanging the test.
     */
    private final BlockingQueue<Object> mResults = new LinkedBlockingQueue<>();
    private final OkhttpUtils.ResultCallback<String> mCallback = new OkhttpUtils.ResultCallback<String>() {
        @Override
        public void onSuccess(String data) {
            mResults.add(data);
        }

        @Override
        public void onFail(Exception e) {
            mResults.add(e);
        }
    };

    @After
    public void tearDown() throws Exception {
        // Frees the server's port; getSyn shuts the server down early, before this runs.
        mServer.shutdown();
    }

    private String url() {
        return mServer.url("/path").toString();
    }

    // 等待回调结果，再取服务器收到的请求
    private RecordedRequest answered(String body) throws Exception {
        // Checked first so the callback is known to have run; poll returns null after 10 seconds,
        // which fails the equals.
        assertEquals(body, mResults.poll(10, TimeUnit.SECONDS));
        return mServer.takeRequest(10, TimeUnit.SECONDS);
    }

    @Test
    public void get() throws Exception {
        mServer.enqueue(new MockResponse().setBody("ok"));
        mUtils.get(url(), mCallback);
        RecordedRequest request = answered("ok");
        assertEquals("GET", request.getMethod());
        assertEquals(UA, request.getHeader("User-Agent"));
    }

    @Test
    public void postForm() throws Exception {
        mServer.enqueue(new MockResponse().setBody("ok"));
        mUtils.post(url(), new FormBody.Builder().add("uid", "7").build(), mCallback);
        RecordedRequest request = answered("ok");
        assertEquals("POST", request.getMethod());
        assertEquals("uid=7", request.getBody().readUtf8());
        assertEquals(UA, request.getHeader("User-Agent"));
    }

    @Test
    public void postEmpty() throws Exception {
        mServer.enqueue(new MockResponse().setBody("ok"));
        mUtils.post(url(), mCallback);
        RecordedRequest request = answered("ok");
        assertEquals("POST", request.getMethod());
        // The no-body post must send a zero-length body and still use POST.
        assertEquals(0, request.getBodySize());
        assertEquals(UA, request.getHeader("User-Agent"));
    }

    @Test
    public void postFile() throws Exception {
        File file = File.createTempFile("rzlog", ".txt");
        Files.write(file.toPath(), "log data".getBytes("UTF-8"));
        mServer.enqueue(new MockResponse().setBody("ok"));
        mUtils.postFile(url(), file, "text/plain", mCallback);
        RecordedRequest request = answered("ok");
        assertEquals("POST", request.getMethod());
        assertEquals("log data", request.getBody().readUtf8());
        file.delete();
    }

    @Test
    public void postJson() throws Exception {
        mServer.enqueue(new MockResponse());
        mUtils.postJson(url(), "{\"a\":1}");
        // postJson takes no callback, so the test waits only for the server to record the request.
        RecordedRequest request = mServer.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"));
        assertEquals("{\"a\":1}", request.getBody().readUtf8());
    }

    @Test
    public void postSynJson() throws Exception {
        mServer.enqueue(new MockResponse());
        mUtils.postSynJson(url(), "{\"b\":2}");
        RecordedRequest request = mServer.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("{\"b\":2}", request.getBody().readUtf8());
        assertEquals(UA, request.getHeader("User-Agent"));
    }

    @Test
    public void getSyn() throws Exception {
        mServer.enqueue(new MockResponse().setBody("ok"));
        HttpResp resp = mUtils.getSyn(url());
        // Success is reported as code 0 with the body text, not as HTTP status 200.
        assertEquals(0, resp.code);
        assertEquals("ok", resp.data);

        String closed = url();
        mServer.shutdown();
        // The port is closed now, so the call cannot connect and reports 102, which
        // getErrorDescription maps to "connection failed".
        assertEquals(102, mUtils.getSyn(closed).code);
    }

    @Test
    public void retriesUpToThreeAttempts() throws Exception {
        mServer.enqueue(new MockResponse().setResponseCode(500));
        mServer.enqueue(new MockResponse().setResponseCode(500));
        mServer.enqueue(new MockResponse().setBody("ok"));
        mUtils.get(url(), mCallback);
        // Two 500 responses and then a 200: the third attempt succeeds and the callback receives
        // its body.
        assertEquals("ok", mResults.poll(10, TimeUnit.SECONDS));
        assertEquals(3, mServer.getRequestCount());

        for (int i = 0; i < 3; i++) {
            mServer.enqueue(new MockResponse().setResponseCode(500));
        }
        mUtils.get(url(), mCallback);
        // Three 500 responses use up the attempts and surface as a failure whose message is the
        // status "500"; the count is 6 because the server total includes the first three requests.
        assertEquals("500", ((Exception) mResults.poll(10, TimeUnit.SECONDS)).getMessage());
        assertEquals(6, mServer.getRequestCount());
    }
}
