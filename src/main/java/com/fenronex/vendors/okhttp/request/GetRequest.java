/*
 * Builds a GET request whose parameters, including the added "key", go into the URL query.
 */
package com.fenronex.vendors.okhttp.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends OkHttpRequest
{
    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers)
    {
        super(url, tag, params, headers);
    }

    @Override
    protected Request generateRequest()
    {
        // HttpUrl.get throws IllegalArgumentException when the URL is not a valid http or https
        // URL.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null)
        {
            for (Map.Entry<String, String> e : params.entrySet())
            {
                // A param whose value is not known yet (null) is left out.
                if (e.getValue() != null)
                {
                    // addQueryParameter encodes each value. {ShopId=5, Token=null} yields just
                    // ?ShopId=5 plus the key.
                    urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        return requestBuilder().url(urlBuilder.build()).get().build();
    }
}
