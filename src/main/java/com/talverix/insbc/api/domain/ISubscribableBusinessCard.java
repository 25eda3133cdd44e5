/*
 * A card that can be subscribed to exposes only its remote id string.
 */
package com.talverix.insbc.api.domain;

public interface ISubscribableBusinessCard {

    String getRemoteId();
}
