/*
 * Base of the request types. It completes the URL, copies the parameters and adds the "key"
 * parameter; subclasses then turn this into an OkHttp Request in generateRequest, using
 * requestBuilder for the tag and headers.
 */
package com.fenronex.vendors.okhttp.request;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.utils.SecretHepler;

import okhttp3.Request;

public abstract class OkHttpRequest
{
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers)
    {
        // The app passes paths such as "/user/AppApi/Login_1": they live under C.api.base.
        if (url != null && !url.startsWith("http"))
        {
            url = C.api.base + url;
        }
        this.url = url;
        this.tag = tag;
        // SecretHepler makes the "key" of the request body from the other parameters.
        this.params = new LinkedHashMap<String, String>();
        if (params != null)
        {
            this.params.putAll(params);
        }
        // getAppKey is given the caller's map, which may be null, rather than the copy. Putting
        // its result last replaces any "key" the caller supplied.
        this.params.put("key", SecretHepler.getAppKey(params));
        this.headers = headers;
    }

    protected abstract Request generateRequest();

    protected Request.Builder requestBuilder()
    {
        Request.Builder builder = new Request.Builder();
        // The tag is set only when one is given, and headers with null values are skipped.
        if (tag != null)
        {
            builder.tag(tag);
        }
        if (headers != null)
        {
            for (Map.Entry<String, String> e : headers.entrySet())
            {
                if (e.getValue() != null)
                {
                    builder.addHeader(e.getKey(), e.getValue());
                }
            }
        }
        return builder;
    }

    public RequestCall build()
    {
        return new RequestCall(this);
    }
}
