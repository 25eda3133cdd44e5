/*
 * Stands in as the manager a photo step reports to, but it ignores the reported status and passes
 * its one business card to the callback given at construction. It holds no shared container, so
 * getSynchronizationContainer returns null.
 */
package com.talverix.insbc.manager.sync;

import com.talverix.insbc.api.manager.sync.ISynchronizationManager;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;

public class PhotoSynchronizationManager implements ISynchronizationManager {

    private BusinessCard businessCard;

    private IAfterPhotoSyncCallback callback;

    public PhotoSynchronizationManager(BusinessCard businessCard, IAfterPhotoSyncCallback callback) {
        this.businessCard = businessCard;
        this.callback = callback;
    }

    @Override
    public void response(SynchronizationStepStatus status) {
        // Runs for DONE and failed statuses alike.
        callback.run(businessCard);
    }

    @Override
    public SynchronizationContainer getSynchronizationContainer() {
        // A step that writes to the container through this manager would get null.
        return null;
    }

    public interface IAfterPhotoSyncCallback {

        void run(BusinessCard businessCard);

    }

}
