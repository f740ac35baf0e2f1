/*
 * A request with any HTTP method and an optional body, for cases beyond GET and form POST.
 */
package com.fenronex.vendors.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OtherRequest extends OkHttpRequest
{
    private RequestBody requestBody;
    private String content;
    private String method;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag, Map<String, String> params, Map<String, String> headers)
    {
        super(url, tag, params, headers);
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
    }

    @Override
    protected Request generateRequest()
    {
        RequestBody body = requestBody;
        // An explicit RequestBody wins. Otherwise non-null content is sent as UTF-8 plain text,
        // and with neither the body stays null.
        if (body == null && content != null)
        {
            body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        // OkHttp's method() throws IllegalArgumentException for a null body with methods such as
        // POST, and for a body with GET.
        return requestBuilder().url(url).method(method, body).build();
    }
}
