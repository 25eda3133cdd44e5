package com.talverix.insbc.enums.sync;

/**
 * Overall outcome; SUCCESS only when the operation was completely done.
 */
public enum SynchronizationStatus {
    SUCCESS, // info: operation was completely done.
    FAILURE // info: errors occured on operation.

}
