/*
 * Answer of one RetrofitUtils request, delivered on the main thread: onSuccess gets the raw body of
 * a 2xx reply ("" when empty, never null); onFailure gets a non-2xx reply ("HTTP <code>") or a
 * transport error.
 */
package com.example.wenshen.http.callback;

public abstract class StringCallback {

    public abstract void onSuccess(String body);

    public abstract void onFailure(Throwable t);
}
