/*
 * Adds nothing to BaseCallBack; subclass it anonymously with a concrete type argument so that
 * BaseRequest can find that type.
 */
package com.daltedex.android.http.callback;

public abstract class SimpleCallBack<T> extends BaseCallBack<T> {
}
