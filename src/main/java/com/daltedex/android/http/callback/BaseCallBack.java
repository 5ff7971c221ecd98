package com.daltedex.android.http.callback;

import com.daltedex.android.http.exception.CooHttpException;

/**
 * The type argument T of a subclass is the type the reply's JSON is read into.
 */
public abstract class BaseCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(CooHttpException e);
}
