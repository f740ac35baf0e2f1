/*
 * Shared state of the request builders: url, tag, headers and params. Subclasses fill these
 * through chained calls and turn them into a RequestCall in build.
 */
package com.fenronex.vendors.okhttp.builder;

import java.util.Map;

import com.fenronex.vendors.okhttp.request.RequestCall;

public abstract class OkHttpRequestBuilder
{
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public abstract OkHttpRequestBuilder url(String url);

    public abstract RequestCall build();
}
