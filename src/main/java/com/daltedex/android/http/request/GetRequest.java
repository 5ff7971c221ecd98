/*
 * A BaseRequest sent as HTTP GET, carrying only its URL and query parameters.
 */
package com.daltedex.android.http.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    Request.Builder method(Request.Builder builder) {
        return builder.get();
    }
}
