/*
 * Wraps one shared OkHttpClient in a lazily created singleton for HTTP calls. Requests are built
 * with Request.Builder, most of them stamped with a User-Agent made from BuildConfig's version
 * name and commit. The async methods get, post, postFile and postJson pass their request to
 * doResult, which enqueues it and sends a 2xx body string to onSuccess and anything else to
 * onFail. getSyn and postSynJson block instead; getSyn turns a thrown exception into a numeric
 * code through handleHttpException and returns it with the body in an HttpResp.
 */
package com.rz.paas.utils;

import com.rz.paas.BuildConfig;
import com.rz.paas.log.RZLog;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 描述：http请求的支持类
 */
public class OkhttpUtils {
    /**
     * Created once in the private constructor and shared by every request, so its pool,
     * interceptor and timeouts apply to all calls.
     */
    private OkHttpClient mOkHttpClient;

    public final static String USER_AGENT = "User-Agent";

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final String SDK_VERSION = "AndroidSdkVersion/"; //版本号
    private static final String SDK_GIT_COMMITID = "AndroidGitCommitId/"; //git包
    private static final String CPP_SDK_GIT_COMMITID = "CppSdkGitCommitId/"; //git包
    private static final String SEPARATE = ";"; //分隔符

    //Create interceptor
    //initialize retry network interceptor
    private final OkhttpRetryInterceptor retryInterceptor = new OkhttpRetryInterceptor.Builder()
            .executionCount(3)
            .retryInterval(50)
            .build();


    private static final MediaType FORM_DATA =
            MediaType.parse("multipart/form-data");


    /**
     * The retry interceptor field is initialised before this body runs, and NETWORK_TIMEOUT is a
     * compile-time constant, so both can be used here even though the constant is declared further
     * down. The pool keeps at most 5 idle connections, for 20 seconds each.
     */
    private OkhttpUtils() {
        //retryOnConnectionFailure 方法如果设置为true，表示无论是否多个域名或者ip，是否以 TLS协商好并握手会被重试一次
        //addInterceptor 添加拦截器
        mOkHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(retryInterceptor)

                .connectTimeout(NETWORK_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(NETWORK_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(NETWORK_TIMEOUT, TimeUnit.MILLISECONDS) //写超时
                .connectionPool(new ConnectionPool(5, 20, TimeUnit.SECONDS))
                .build();
    }

    private static OkhttpUtils mInstance;

    public static OkhttpUtils getInstance() {
        // Double-checked lazy creation: the outer test skips locking once the instance exists, and
        // the inner test stops two racing first callers from both constructing one.
        if (mInstance == null) {
            synchronized (OkhttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkhttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取okhttp对象
     *
     * @return OkHttpClient
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void get(String url, ResultCallback callback) {
        // Calling removeHeader before addHeader leaves exactly one User-Agent on the builder.
        Request request = new Request.Builder().removeHeader(USER_AGENT)
                .addHeader(USER_AGENT, getUserAgent())
                .url(url).build();
        doResult(callback, request);
    }

    public void post(String url, FormBody body, ResultCallback callback) {
        Request request = null;
        // With no body the builder keeps OkHttp's default GET method and sets no User-Agent; only
        // the non-null branch posts the form with the SDK agent.
        if (body == null) {
            request = new Request.Builder()
                    .url(url).build();

        } else {
            request = new Request.Builder().removeHeader(USER_AGENT)
                    .addHeader(USER_AGENT, getUserAgent())
                    .url(url).post(body).build();
        }

        doResult(callback, request);
    }


    public void postFile(String url, File file, String mediaType, ResultCallback callback) {
        // The file is always sent as application/octet-stream, with no User-Agent header.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        Request fileRequest = new Request.Builder()
                .post(fileBody)
                .url(url)
                .build();

        doResult(callback, fileRequest);
    }


    public void post(String url,   ResultCallback callback)  {

        // Util.EMPTY_REQUEST gives a POST with a zero-length body, because OkHttp's post requires
        // a non-null body.
        Request request = new Request.Builder().removeHeader(USER_AGENT)
                .addHeader(USER_AGENT, getUserAgent())
                .url(url).post(Util.EMPTY_REQUEST).build();


        doResult(callback, request);
    }

    public HttpResp getSyn(String url) {
        // code stays 0 unless an exception is mapped below; a non-2xx response also yields code 0
        // with empty data, the same pair as a 2xx response with an empty body.
        int code = 0;
        Request request = new Request.Builder().removeHeader(USER_AGENT)
                .addHeader(USER_AGENT, getUserAgent())
                .url(url).build();
        String data = "";
        try {
            // Blocks the calling thread; on Android's main thread this throws
            // NetworkOnMainThreadException, which is caught here and maps to 201.
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                data = response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = handleHttpException(e);
            RZLog.e("okhttpUtils", "getSyn has a exception: " + e.getLocalizedMessage() + "  code=" + code);

        }
        return new HttpResp(code, data);

    }

    public void postSynJson(String url, String json) {

        // Sends synchronously and ignores the response; only IOException is caught, so a runtime
        // exception from the call reaches the caller.
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().removeHeader(USER_AGENT)
                .addHeader(USER_AGENT, getUserAgent())
                .url(url).post(body).build();
        try {
            mOkHttpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void postJson(String url, String json) {

        RequestBody body = RequestBody.create(JSON, json);

        // This request carries no User-Agent, and its outcome goes to a no-op
        // DefaultResultCallback.
        Request request = new Request.Builder().removeHeader(USER_AGENT)
                .url(url).post(body).build();


        doResult(new OkhttpUtils.DefaultResultCallback(), request);
    }



    /**
     * 格式：AndroidSdkVersion/版本号;AndroidGitCommitId/提交号
     */
    private String getUserAgent() {
        // With the constants shown this gives "AndroidSdkVersion/1.8.5;AndroidGitCommitId/65d0d".
        StringBuilder builder = new StringBuilder();
        builder.append(SDK_VERSION).append(BuildConfig.VERSION_NAME).append(SEPARATE)
                .append(SDK_GIT_COMMITID).append(BuildConfig.sdkcommit);
        return builder.toString();
    }

    /**
     * 发送请求
     *
     * @param callback 自己定义的callback，主要是为了封装对返回status的判断
     * @param request  request object
     */
    private void doResult(final ResultCallback callback, Request request) {
        // enqueue returns at once, and OkHttp runs these callbacks on its own dispatcher thread
        // rather than the caller's, so ResultCallback implementations must move any UI work back
        // themselves.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                failCallback(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String message = response.message();
                if (response.isSuccessful()) {
                    // The body is read fully into a string. A 2xx response reaches onSuccess with
                    // that string; any other response reaches onFail with a RuntimeException whose
                    // message is the status code, e.g. "404".
                    String bodystr = response.body().string();
                    successCallback(callback, message, bodystr);

                } else {
                    failCallback(callback, new RuntimeException(response.code() + ""));
                }
            }
        });
    }

    /**
     * 请求失败的回调
     */
    private void failCallback(final ResultCallback callback, final Exception e) {

        // callback is used without a null check, so every async method needs a non-null
        // ResultCallback.
        callback.onFail(e);
    }

    /**
     * 请求成功返回的回调
     */
    private void successCallback(final ResultCallback callback, final String msg, final String s) {

        callback.onSuccess(s);

    }


    /**
     * Ignores both outcomes; postJson uses it when no result is wanted.
     */
    public static class DefaultResultCallback<T> implements ResultCallback<T> {

        @Override
        public void onSuccess(T data) {
        }

        @Override
        public void onFail(Exception e) {
        }
    }

    /**
     * Used for connect, read and write timeouts alike, 6000 ms each.
     */
    private static final int NETWORK_TIMEOUT = 6000; // in ms

    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onFail(Exception e);
    }


    /**
     * Checks the exception type in this order and returns the first hit: SocketTimeoutException
     * 301, ConnectException or Apache ConnectTimeoutException 102, SSLHandshakeException 103,
     * UnknownHostException 101, anything else 201 (an IllegalStateException, for example, gives
     * 201).
     */
    private int handleHttpException(Exception exception) {
        //报文超时
        if (exception instanceof SocketTimeoutException) {
            return 301;
        }

        if (exception instanceof ConnectException) { //连接时失败，可能是网络不通
            return 102;
        }

        //连接超时
        if (exception instanceof ConnectTimeoutException) {
            return 102;
        }

        //ssl握手失败
        if (exception instanceof SSLHandshakeException) {
            return 103;
        }
        if (exception instanceof UnknownHostException) { //dns解析失败
            return 101;
        }

        return 201;
    }
}
