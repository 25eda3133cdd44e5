package com.talverix.insbc.connection;

import com.talverix.insbc.values.DefaultValues;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

/**
 * URL query parameters, kept in the order they were added. Serializable, because GET requests
 * carry them to the REST service as an Intent extra.
 */
public class HttpUrlParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public void add(String key, String value) {
        params.put(key, value);
    }

    /**
     * "?key=value&key2=value2" with keys and values URL-encoded, or "" when there are no params.
     * ConnectionManager appends it to the URL as is.
     */
    public String generateUrlParamsFragment() throws UnsupportedEncodingException {
        StringBuilder fragment = new StringBuilder();
        for (String key : params.keySet()) {
            fragment.append(fragment.length() == 0 ? "?" : "&");
            fragment.append(URLEncoder.encode(key, DefaultValues.DEFAULT_ENCODING)).append('=')
                    .append(URLEncoder.encode(params.get(key), DefaultValues.DEFAULT_ENCODING));
        }
        return fragment.toString();
    }
}
