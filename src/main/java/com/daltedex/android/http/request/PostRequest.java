/*
 * A BaseRequest sent as HTTP POST with a body supplied before execute.
 */
package com.daltedex.android.http.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private RequestBody body;

    public PostRequest(String url) {
        super(url);
    }

    /**
     * Must be called before execute, because OkHttp rejects a POST without a body when the request
     * is built, and the callback then gets onError.
     */
    public PostRequest requestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    @Override
    Request.Builder method(Request.Builder builder) {
        return builder.post(body);
    }
}
