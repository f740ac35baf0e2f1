/*
 * Collects a URL, form parameters and files for a POST and builds a PostFormRequest from them.
 * Parameters behave as in GetBuilder: a LinkedHashMap is made on first use, and a repeated key
 * replaces its earlier value.
 */
package com.fenronex.vendors.okhttp.builder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fenronex.vendors.okhttp.request.PostFormRequest;
import com.fenronex.vendors.okhttp.request.RequestCall;

public class PostFormBuilder extends OkHttpRequestBuilder implements HasParamsable
{
    /**
     * Starts empty rather than null, so build always passes a list; addFile appends to it, keeping
     * duplicates in order.
     */
    private List<FileInput> files = new ArrayList<FileInput>();

    @Override
    public PostFormBuilder url(String url)
    {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params)
    {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val)
    {
        if (this.params == null)
        {
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, val);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file)
    {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    @Override
    public RequestCall build()
    {
        return new PostFormRequest(url, tag, params, headers, files).build();
    }

    /**
     * One file part: the form field name, stored as key, the file name and the file itself.
     */
    public static class FileInput
    {
        public final String key;
        public final String filename;
        public final File file;

        public FileInput(String name, String filename, File file)
        {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
