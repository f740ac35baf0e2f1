/*
 * Reads an OkHttp response body fully into one String, logs it, and returns it as the callback's
 * parsed result.
 */
package com.fenronex.vendors.okhttp.callback;

import com.fenronex.vendors.utils.Logger;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String>
{
    @Override
    public String parseNetworkResponse(Response response) throws Exception
    {
      // a body that can't be read (e.g. the connection dropped) throws, and OkHttpUtils passes that to onError
      String result = response.body().string();
    	Logger.i( "RESULT>>>>>" +result) ;
       return result;
    }
}
