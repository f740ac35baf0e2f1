/*
 * Holds one OkHttpRequest and hands itself to OkHttpUtils to run; each getRequest call builds a
 * fresh Request through generateRequest.
 */
package com.fenronex.vendors.okhttp.request;

import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall
{
    private OkHttpRequest okHttpRequest;

    public RequestCall(OkHttpRequest request)
    {
        this.okHttpRequest = request;
    }

    public Request getRequest()
    {
        return okHttpRequest.generateRequest();
    }

    public void execute(Callback callback)
    {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
