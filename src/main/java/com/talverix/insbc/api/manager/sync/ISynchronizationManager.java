/*
 * Exposes the shared SynchronizationContainer and takes a step status through response, so that
 * each step can report its outcome.
 */
package com.talverix.insbc.api.manager.sync;

import com.talverix.insbc.enums.sync.SynchronizationStepStatus;
import com.talverix.insbc.manager.sync.SynchronizationContainer;

public interface ISynchronizationManager {

    SynchronizationContainer getSynchronizationContainer();

    void response(SynchronizationStepStatus status);
}
