/*
 * Paired callbacks marking the start and end of a synchronization run.
 */
package com.talverix.insbc.api.activity;

public interface ISynchronizationProgress {


    void startSynchronization();

    void endSynchronization();
}
