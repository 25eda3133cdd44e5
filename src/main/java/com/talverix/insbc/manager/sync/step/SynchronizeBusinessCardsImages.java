/*
 * Fetches the image of each business card of the current user whose photos are not synchronized,
 * one card at a time, then reports DONE; a repository failure is logged and reported as FAILED. An
 * iterator set by startProcessing drives executeNext, which hands each card and this step to the
 * remote business card manager. imageSyncFinish resumes the loop.
 */
package com.talverix.insbc.manager.sync.step;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.common.base.Optional;
import com.talverix.insbc.api.manager.sync.ISynchronizationManager;
import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;
import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.utils.InsBCApplication;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class SynchronizeBusinessCardsImages extends SynchronizationStep  {

    @Inject IBusinessCardRepository businessCardRepository;
    @Inject RemoteBusinessCardManager remoteBusinessCardManager;
    private Iterator<BusinessCard> bcIterator;

    public SynchronizeBusinessCardsImages(ISynchronizationManager synchronizationManager, InsBCApplication insBCApplication) {
        super(synchronizationManager);
        insBCApplication.inject(this);
    }

    @Override
    public void startProcessing(Context context) {
        try {
            List<BusinessCard> businessCardToSynchronize = businessCardRepository.getAllWithNotSynchronizedPhotos(LocalUserManager.getCurrentUser());
            startProcessing(context, businessCardToSynchronize);
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
            finish(SynchronizationStepStatus.FAILED);
        }
    }

    public void startProcessing(Context context, List<BusinessCard> businessCardToSynchronize) {
        bcIterator = businessCardToSynchronize.iterator();
        executeNext(context);
    }

    private void executeNext(Context context) {
        if (bcIterator.hasNext()) {
            // Unlike the photo steps, every card is sent without filtering, so the repository
            // query alone decides which cards qualify. new Handler() needs a Looper on the calling
            // thread.
            remoteBusinessCardManager.getBusinessCardImage(context, Optional.of(this), new Handler(), bcIterator.next());
        }else {
            finish(SynchronizationStepStatus.DONE);
        }
    }


    /**
     * Must be called once per card after its image request ends, and only after startProcessing;
     * otherwise the loop stalls or fails on a null iterator.
     */
    public void imageSyncFinish(Context context) {
        executeNext(context);
    }
}
