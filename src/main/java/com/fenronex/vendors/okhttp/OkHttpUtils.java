/*
 * Sends HTTP requests through one shared OkHttpClient and hands the results to callbacks on the
 * Android main thread. get and post start a builder. execute takes the built RequestCall and
 * enqueues its request on OkHttp's worker threads, where the callback parses the body. It then
 * posts either onResponse or onError to the main looper, and every path through execute ends in
 * exactly one of those two calls.
 */
package com.fenronex.vendors.okhttp;

import java.io.IOException;

import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.builder.PostFormBuilder;
import com.fenronex.vendors.okhttp.callback.Callback;
import com.fenronex.vendors.okhttp.request.RequestCall;

import android.os.Handler;
import android.os.Looper;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils
{
    /**
     * Created lazily in getInstance, so the client exists only after the first call to it.
     */
    private static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;

    private OkHttpUtils()
    {
        mOkHttpClient = new OkHttpClient();
    }

    public static synchronized OkHttpUtils getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    public static GetBuilder get()
    {
        return new GetBuilder();
    }

    public static PostFormBuilder post()
    {
        return new PostFormBuilder();
    }

    /** Sends the request; the callback's onResponse / onError run on the main thread. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void execute(RequestCall requestCall, final Callback callback)
    {
        final Request request;
        try
        {
            // A request that cannot be built ends here as onError with a null Call, still posted
            // to the main thread.
            request = requestCall.getRequest();
        } catch (final Exception e)
        {
            sendFailResult(null, e, callback);
            return;
        }
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                sendFailResult(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    // Only 2xx codes count as success; a 404, for example, becomes onError with an
                    // IOException reading "HTTP 404".
                    if (!response.isSuccessful())
                    {
                        sendFailResult(call, new IOException("HTTP " + response.code()), callback);
                        return;
                    }
                    // Parsing runs on the worker thread before the finally block closes the
                    // response, so the parsed value must not depend on reading the body later.
                    final Object o = callback.parseNetworkResponse(response);
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onResponse(o);
                        }
                    });
                } catch (Exception e)
                {
                    sendFailResult(call, e, callback);
                } finally
                {
                    // Closes the response on every path, including after a parse failure.
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    private void sendFailResult(final Call call, final Exception e, final Callback callback)
    {
        // Posting even when already on the main thread keeps onError from running inside the
        // caller's own call stack.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onError(call, e);
            }
        });
    }
}
