/*
 * Downloads every photo the repository reports as not downloaded, strictly one at a time, then
 * reports DONE, or FAILED when the query throws. The iterator set by startProcessing is shared
 * with executeNext and imageSyncFinish. A remote fetch is given this step, and the loop moves on
 * only when imageSyncFinish is called, so each fetch must end by calling it.
 */
package com.talverix.insbc.manager.sync.step;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.talverix.insbc.api.manager.sync.ISynchronizationManager;
import com.talverix.insbc.api.manager.sync.step.IPhotoSynchronizationStep;
import com.talverix.insbc.api.repository.IPhotoRepository;
import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;
import com.talverix.insbc.manager.photo.RemotePhotoManager;
import com.talverix.insbc.utils.InsBCApplication;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class SynchronizePhotosStep extends SynchronizationStep implements IPhotoSynchronizationStep {

    @Inject IPhotoRepository photoRepository;
    @Inject RemotePhotoManager remotePhotoManager;
    private Iterator<Photo> photoIterator;

    public SynchronizePhotosStep(ISynchronizationManager synchronizationStatusReceiver, InsBCApplication insBCApplication) {
        super(synchronizationStatusReceiver);
        insBCApplication.inject(this);
    }

    @Override
    public void startProcessing(Context context) {
        try {
            List<Photo> notSyncPhotos = photoRepository.getAllNotDownloadedPhotos();
            startProcessing(context, notSyncPhotos);
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
            finish(SynchronizationStepStatus.FAILED);
        }
    }

    /**
     * Calling this restarts from the given list and drops whatever remained of an earlier
     * iteration; an empty list reports DONE at once.
     */
    public void startProcessing(Context context, List<Photo> notSyncPhotos) {
        photoIterator = notSyncPhotos.iterator();
        executeNext(context);
    }

    private void executeNext(Context context) {
        if (photoIterator.hasNext()) {
            Photo photo = photoIterator.next();
            // The repository result is checked again here: a photo with a null or empty remote id,
            // or one already marked downloaded, is passed over without a remote call.
            if (photo.getRemoteId() != null && !"".equals(photo.getRemoteId()) && !photo.isDownloaded()) {
                remotePhotoManager.getPhoto(context, this, new Handler(), photo);
            }else {
                imageSyncFinish(context);
            }
        }else {
            finish(SynchronizationStepStatus.DONE);
        }

    }

    @Override
    public void imageSyncFinish(Context context) {
        executeNext(context);
    }
}
