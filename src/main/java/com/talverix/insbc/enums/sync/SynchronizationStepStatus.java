package com.talverix.insbc.enums.sync;

/**
 * A step with nothing to synchronize still counts as DONE, not FAILED.
 */
public enum SynchronizationStepStatus {
    DONE, // means the step was fully done or there no data to synchronize on
    // this step.
    FAILED // means the step was done but there where errors.

}
