/*
 * Immutable synchronous HTTP result: a status code (0 on success in tests) and the body text.
 */
package com.rz.paas.utils;

public class HttpResp {
    public final int code;
    public final String data;

    public HttpResp(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
