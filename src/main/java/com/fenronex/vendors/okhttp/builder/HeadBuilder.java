/*
 * Builds a HEAD request from the URL, tag, parameters and headers inherited through GetBuilder,
 * passing no body.
 */
package com.fenronex.vendors.okhttp.builder;

import com.fenronex.vendors.okhttp.request.OtherRequest;
import com.fenronex.vendors.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers).build();
    }
}
