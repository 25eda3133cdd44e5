/*
 * A single callback that lets a waiting party proceed.
 */
package com.talverix.insbc.api.manager.sync;

public interface ISynchronizationManagerCallback {

    void proceed();
}
