/*
 * Marker interface with no members that tags DELETE request objects.
 */
package com.talverix.insbc.api.domain.request;

public interface IRestDeleteRequest {
}
