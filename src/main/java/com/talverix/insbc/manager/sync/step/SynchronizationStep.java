/*
 * Base for one unit of synchronization work: a subclass starts in startProcessing and must end by
 * calling finish, which forwards the step's status to the manager given at construction.
 */
package com.talverix.insbc.manager.sync.step;

import android.content.Context;

import com.talverix.insbc.api.manager.sync.ISynchronizationManager;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;

public abstract class SynchronizationStep {

    protected ISynchronizationManager synchronizationManager;

    public SynchronizationStep(ISynchronizationManager synchronizationManager) {
        this.synchronizationManager = synchronizationManager;
    }

    public abstract void startProcessing(Context context);

    public void finish(SynchronizationStepStatus status) {
        synchronizationManager.response(status);
    }
}
