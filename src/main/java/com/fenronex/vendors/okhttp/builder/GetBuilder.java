/*
 * Collects a URL and query parameters for a GET and builds a GetRequest from them; each setter
 * returns the builder so calls can be chained.
 */
package com.fenronex.vendors.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fenronex.vendors.okhttp.request.GetRequest;
import com.fenronex.vendors.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder implements HasParamsable
{
    @Override
    public GetBuilder url(String url)
    {
        this.url = url;
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params)
    {
        // Keeps the caller's map itself, so later addParams calls put their entries into that map.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val)
    {
        // The map is created on first use as a LinkedHashMap, so parameters keep the order they
        // were added in; adding the same key again replaces its earlier value.
        if (this.params == null)
        {
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build()
    {
        return new GetRequest(url, tag, params, headers).build();
    }
}
