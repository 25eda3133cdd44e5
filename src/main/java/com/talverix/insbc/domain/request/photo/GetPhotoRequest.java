/*
 * Request for one photo; the constructor passes the photo's remote id unchanged to
 * RemoteIdGetRequest.
 */
package com.talverix.insbc.domain.request.photo;

import com.talverix.insbc.domain.request.RemoteIdGetRequest;

public class GetPhotoRequest extends RemoteIdGetRequest {
    public GetPhotoRequest(String photoRemoteId) {
        super(photoRemoteId);
    }

}
