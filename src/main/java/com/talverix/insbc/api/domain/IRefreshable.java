/*
 * A single no-argument hook that asks an object to refresh its state.
 */
package com.talverix.insbc.api.domain;

public interface IRefreshable {

    void refresh();
}
