/*
 * REST client contract: GET with or without URL parameters, POST and PUT with a string body, and
 * DELETE with parameters wrapped in an Optional. Each call returns a Guava Optional of
 * RestResponse and may throw ConnectionException.
 */
package com.talverix.insbc.api.connection;

import com.google.common.base.Optional;
import com.talverix.insbc.connection.HttpUrlParams;
import com.talverix.insbc.connection.RestResponse;
import com.talverix.insbc.exception.ConnectionException;

public interface IConnectionManager {

    Optional<RestResponse> get(String uri) throws ConnectionException;
    public Optional<RestResponse> get(String uri, HttpUrlParams urlParams) throws ConnectionException;
    public Optional<RestResponse> post(String uri, String data) throws ConnectionException;
    public Optional<RestResponse> delete(String uri, Optional<HttpUrlParams> params) throws ConnectionException;
    public Optional<RestResponse> put(String uri, String data) throws ConnectionException;
}
