/*
 * Gives a JSON string form of an object for sharing.
 */
package com.talverix.insbc.api.domain;

public interface IJsonShareable {

    String getJsonSharableForm();
}
