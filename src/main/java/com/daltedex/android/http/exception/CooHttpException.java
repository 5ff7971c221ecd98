/*
 * Checked exception passed to BaseCallBack.onError; BaseRequest puts the request URL in the
 * message and the real failure in the cause.
 */
package com.daltedex.android.http.exception;

public class CooHttpException extends Exception {

    public CooHttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
