/*
 * Downloads background photos that are not yet downloaded, one after another, and reports DONE
 * when none remain, or FAILED if the repository query throws. Both startProcessing variants reset
 * a shared iterator. executeNext either starts one remote download, passing this step along, or
 * skips the photo; imageSyncFinish resumes the loop, so the next photo starts only after the
 * previous one calls back.
 */
package com.talverix.insbc.manager.sync.step;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.talverix.insbc.api.manager.sync.ISynchronizationManager;
import com.talverix.insbc.api.manager.sync.step.IPhotoSynchronizationStep;
import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;
import com.talverix.insbc.manager.photo.RemotePhotoManager;
import com.talverix.insbc.utils.InsBCApplication;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class SynchronizeBackgroundPhotoStep extends SynchronizationStep implements IPhotoSynchronizationStep {

    @Inject IBackgroundPhotoRepository backgroundPhotoRepository;
    @Inject RemotePhotoManager remotePhotoManager;
    private Iterator<BackgroundPhoto> backgroundPhotoIterator;

    public SynchronizeBackgroundPhotoStep(ISynchronizationManager synchronizationStatusReceiver, InsBCApplication insBCApplication) {
        super(synchronizationStatusReceiver);
        insBCApplication.inject(this);
    }

    @Override
    public void startProcessing(Context context) {
        try {
            List<BackgroundPhoto> notSyncPhotos = backgroundPhotoRepository.getAllNotDownloadedBackgroundPhotos();
            startProcessing(context, notSyncPhotos);
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
            finish(SynchronizationStepStatus.FAILED);
        }
    }

    public void startProcessing(Context context, List<BackgroundPhoto> notSyncBackgrounds) {
        backgroundPhotoIterator = notSyncBackgrounds.iterator();
        executeNext(context);
    }

    private void executeNext(Context context) {
        if (backgroundPhotoIterator.hasNext()) {
            BackgroundPhoto photo = backgroundPhotoIterator.next();
            // Photos without a remote id, or already downloaded, are skipped. For P1 (id set, not
            // downloaded) and P2 (empty id), P1 is fetched, P2 is passed over once P1 calls back,
            // then DONE follows.
            if (photo.getRemoteId() != null && !"".equals(photo.getRemoteId()) && !photo.isDownloaded()) {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one.
                remotePhotoManager.getBackgroundPhoto(context, this, new Handler(), photo);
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
