/*
 * Called with a Context once image synchronization finishes.
 */
package com.talverix.insbc.api.manager.sync.step;

import android.content.Context;

public interface IPhotoSynchronizationStep {

    void imageSyncFinish(Context context);
}
