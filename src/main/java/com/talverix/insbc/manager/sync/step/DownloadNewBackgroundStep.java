/*
 * Sync step that hands itself to RemotePhotoManager.getBackgroundsForUser. startProcessing never
 * finishes the step itself, so the outcome has to come through the step reference given to the
 * photo manager.
 */
package com.talverix.insbc.manager.sync.step;

import android.content.Context;

import com.talverix.insbc.api.manager.sync.ISynchronizationManager;
import com.talverix.insbc.manager.photo.RemotePhotoManager;
import com.talverix.insbc.utils.InsBCApplication;

import javax.inject.Inject;

public class DownloadNewBackgroundStep extends SynchronizationStep {

    @Inject
    RemotePhotoManager remotePhotoManager;

    public DownloadNewBackgroundStep(ISynchronizationManager synchronizationManager, InsBCApplication app) {
        super(synchronizationManager);
        // Injection in the constructor sets remotePhotoManager before the manager can call
        // startProcessing.
        app.inject(this);
    }

    @Override
    public void startProcessing(Context context) {
        remotePhotoManager.getBackgroundsForUser(context, this);
    }

}
