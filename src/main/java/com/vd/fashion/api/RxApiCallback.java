/*
 * Receives either a result of type T or the error that stopped it.
 */
package com.vd.fashion.api;

public interface RxApiCallback<T> {

    public void onSuccess(T t);

    public void onFailed(Throwable e);
}
