/*
 * Builds an HTTP request from a URL and ordered query parameters, runs it on an RxJava IO thread
 * with one shared OkHttp client, and reads the reply with Gson. The target type is found by
 * reflection on the callback's class, so the callback must directly extend a parameterized type.
 * Results and failures are posted to the main looper, so onSuccess and onError run on the UI
 * thread. Subclasses only choose the HTTP method through method(), and R lets chained setters
 * return the subclass type.
 */
package com.daltedex.android.http.request;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the request on Schedulers.io(), reads the JSON reply into the callback's type argument and
 * calls the callback on the main thread.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    /**
     * Shared by every request, so all requests use one connection pool and one set of client
     * settings.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    /**
     * LinkedHashMap keeps insertion order: urlParams("a","1"), then ("b","2"), then ("a","3")
     * gives ?a=3&b=2, because a repeated key replaces the value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R urlParams(String key, String value) {
        params.put(key, value);
        // The cast holds because each subclass passes itself as R, as GetRequest and PostRequest
        // do.
        return (R) this;
    }

    abstract Request.Builder method(Request.Builder builder);

    public Disposable execute(final BaseCallBack callBack) {
        // For an anonymous new SimpleCallBack<Foo>(){}, the generic superclass is
        // SimpleCallBack<Foo>, so the type is Foo; a callback class with no type argument on its
        // direct superclass gets Object.class, and Gson then builds its own default maps, lists
        // and numbers.
        Type superType = callBack.getClass().getGenericSuperclass();
        final Type type = superType instanceof ParameterizedType
                ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
        return Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Any failure inside fetch, including a malformed URL, a network error, a non-2xx
                // status or bad JSON, ends up in onError.
                try {
                    final Object result = fetch(type);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(new CooHttpException(url, e));
                        }
                    });
                }
            }
        });
    }

    /**
     * Query parameters are appended after any query already in the url, in insertion order.
     */
    private Object fetch(Type type) throws Exception {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request request = method(new Request.Builder().url(urlBuilder.build())).build();
        // try-with-resources closes the response, and with it the body stream, once Gson has read
        // it or the status check has thrown.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            return new Gson().fromJson(response.body().charStream(), type);
        }
    }
}
