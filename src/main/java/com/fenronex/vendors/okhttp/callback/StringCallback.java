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
		}
    	Logger.i( "RESULT>>>>>" +result) ;
       return result;
    }
}
