/*
 * Copies seven cookie attributes into final fields and, in getBasicCookie, rebuilds a
 * BasicClientCookie from them. This lets a cookie go through Java serialization and be handed back
 * to an HttpClient.
 */
package com.talverix.insbc.connection;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable copy of an HttpClient cookie, so the session cookie can be stored with the user
 * and handed back to a new client.
 */
public class SerializedCookie implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;
    private final String domain;
    private final String path;
    private final Date expiryDate;
    private final int version;
    private final boolean secure;

    /**
     * Cookie attributes not read here, such as comment or ports, do not survive the round trip.
     */
    public SerializedCookie(Cookie cookie) {
        name = cookie.getName();
        value = cookie.getValue();
        domain = cookie.getDomain();
        path = cookie.getPath();
        expiryDate = cookie.getExpiryDate();
        version = cookie.getVersion();
        secure = cookie.isSecure();
    }

    /**
     * Builds a new cookie on each call.
     */
    public Cookie getBasicCookie() {
        BasicClientCookie cookie = new BasicClientCookie(name, value);
        cookie.setDomain(domain);
        cookie.setPath(path);
        cookie.setExpiryDate(expiryDate);
        cookie.setVersion(version);
        cookie.setSecure(secure);
        return cookie;
    }
}
