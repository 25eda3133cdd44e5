/*
 * Callbacks marking the start and end of one server connection; the end call carries a
 * synchronization status.
 */
package com.talverix.insbc.api.activity;

import com.talverix.insbc.enums.sync.SynchronizationStatus;

public interface IServerProgress {

    void startConnection();
    void endConnection(SynchronizationStatus status);
}
