// Stand-in for the naga ad SDK's exception, carrying its error code.
package com.daltedex.ads.naga.internal;

public class AdException extends Exception {
    public final AdErrorCode errorCode;

    public AdException(AdErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }
}
