/*
 * Builds the POST request for a form. With no files the parameters go out as a URL-encoded form
 * body; with at least one file everything goes out as multipart/form-data, parameters first and
 * then one part per file. The url, params and request builder come from OkHttpRequest, and
 * generateRequest is what RequestCall calls to get the finished Request.
 */
package com.fenronex.vendors.okhttp.request;

import java.util.List;
import java.util.Map;

import com.fenronex.vendors.okhttp.builder.PostFormBuilder.FileInput;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormRequest extends OkHttpRequest
{
    private List<FileInput> files;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<FileInput> files)
    {
        super(url, tag, params, headers);
        this.files = files;
    }

    @Override
    protected Request generateRequest()
    {
        RequestBody body;
        // Null and empty both mean no files. Example: params {a=1, b=null} with no files give the
        // body a=1, since entries with null values are skipped in both branches.
        if (files == null || files.isEmpty())
        {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null)
            {
                for (Map.Entry<String, String> e : params.entrySet())
                {
                    if (e.getValue() != null)
                    {
                        builder.add(e.getKey(), e.getValue());
                    }
                }
            }
            body = builder.build();
        } else
        {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null)
            {
                for (Map.Entry<String, String> e : params.entrySet())
                {
                    if (e.getValue() != null)
                    {
                        builder.addFormDataPart(e.getKey(), e.getValue());
                    }
                }
            }
            for (FileInput f : files)
            {
                // Every file part is sent as application/octet-stream whatever the file holds,
                // under its form key and the given filename.
                builder.addFormDataPart(f.key, f.filename,
                        RequestBody.create(MediaType.parse("application/octet-stream"), f.file));
            }
            body = builder.build();
        }
        return requestBuilder().url(url).post(body).build();
    }
}
