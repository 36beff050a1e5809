/*
 * OkHttp interceptor that re-sends a request until it gets a 2xx response or has made the
 * configured number of attempts, sleeping a fixed interval between tries. Settings left unset in
 * the Builder are 0, which gives a single attempt.
 */
package com.rz.paas.utils;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 失败（异常或非 2xx）时每隔 retryInterval 毫秒重试，总共最多 executionCount 次
 */
public class OkhttpRetryInterceptor implements Interceptor {
    private final int mExecutionCount;
    private final long mRetryInterval;

    private OkhttpRetryInterceptor(Builder builder) {
        mExecutionCount = builder.mExecutionCount;
        mRetryInterval = builder.mRetryInterval;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        for (int attempt = 1; ; attempt++) {
            try {
                Response response = chain.proceed(chain.request());
                // With a count of 3 and three 500 responses, the third response is returned as is
                // rather than thrown; a count of 0 or 1 returns the first response.
                if (response.isSuccessful() || attempt >= mExecutionCount) {
                    return response;
                }
                // Closed before retrying so the unused body does not hold the connection.
                response.close();
            } catch (IOException e) {
                if (attempt >= mExecutionCount) {
                    throw e;
                }
            }
            try {
                Thread.sleep(mRetryInterval);
            } catch (InterruptedException e) {
                // Interruption is reported as an IOException subtype, since intercept may only
                // throw IOException.
                throw new InterruptedIOException();
            }
        }
    }

    public static class Builder {
        private int mExecutionCount;
        private long mRetryInterval;

        public Builder executionCount(int executionCount) {
            mExecutionCount = executionCount;
            return this;
        }

        public Builder retryInterval(long retryInterval) {
            mRetryInterval = retryInterval;
            return this;
        }

        public OkhttpRetryInterceptor build() {
            return new OkhttpRetryInterceptor(this);
        }
    }
}
