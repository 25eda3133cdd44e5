package com.talverix.insbc.service;

/**
 * Static slot holding the JSON body between preparing a POST or PUT and handling it. Each set
 * replaces the previous body.
 */
public class RestPayloadHolder {

    private static RestPayloadHolder restPayloadHolder = new RestPayloadHolder();
    private static String json;

    private RestPayloadHolder(){
    }

    public static RestPayloadHolder getInstance(){
        return restPayloadHolder;
    }

    public static String getJson() {
        return json;
    }

    public static void setJson(String json) {
        RestPayloadHolder.json = json;
    }
}
