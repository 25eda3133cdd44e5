/*
 * GET requests supply their URL parameters, wrapped in an Optional because there may be none.
 */
package com.talverix.insbc.api.domain.request;

import com.google.common.base.Optional;
import com.talverix.insbc.connection.HttpUrlParams;

public interface IRestGetRequest {

    Optional<HttpUrlParams> getParams();
}
