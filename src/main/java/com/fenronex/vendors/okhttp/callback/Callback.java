/*
 * The hooks that OkHttpUtils.execute drives for one request: parse first, then onResponse or
 * onError on the main thread.
 */
package com.fenronex.vendors.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T>
{
    /** Runs on the worker thread; the result goes to onResponse on the main thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * call is null when the request could not even be built.
     */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
