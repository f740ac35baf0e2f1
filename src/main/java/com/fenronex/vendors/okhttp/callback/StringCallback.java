package com.fenronex.vendors.okhttp.callback;

import com.fenronex.vendors.utils.Logger;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String>
{
    @Override
    public String parseNetworkResponse(Response response) throws Exception
    {
      String result = null;
		try {
			 result =response.body().string();
		} catch (Exception e) {
			// a body that can't be read (e.g. the connection dropped) goes to onError, not onResponse(null)
			throw e;
		}
    	Logger.i( "RESULT>>>>>" +result) ;
       return result;
    }
}
