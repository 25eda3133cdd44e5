package com.talverix.insbc.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static slots holding each JSON body between preparing a POST or PUT and handling it, under a
 * key that its Intent carries, so requests queued together keep their own bodies.
 */
public class RestPayloadHolder {

    private static RestPayloadHolder restPayloadHolder = new RestPayloadHolder();
    private static Map<String, String> jsons = new ConcurrentHashMap<String, String>();

    private RestPayloadHolder(){
    }

    public static RestPayloadHolder getInstance(){
        return restPayloadHolder;
    }

    /**
     * Hands the body over once: its slot is emptied.
     */
    public static String getJson(String key) {
        return jsons.remove(key);
    }

    public static void setJson(String key, String json) {
        jsons.put(key, json);
    }
}
