/*
 * Subscribes each business card of the current user that is subscribed but lacks a subscription
 * date, one card at a time, then reports DONE to the synchronization manager; a query failure is
 * logged and reported as FAILED instead. startProcessing stores an iterator that executeNext and
 * bcSubscriptionFinish share. The loop advances only when bcSubscriptionFinish is called, so
 * whatever completes a remote subscription must call it or the step never reports.
 */
package com.talverix.insbc.manager.sync.step;

import android.content.Context;
import android.util.Log;

import com.google.common.base.Optional;
import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;
import com.talverix.insbc.manager.subscription.RemoteSubscriptionManager;
import com.talverix.insbc.manager.sync.SynchronizationManager;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.utils.InsBCApplication;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class SubscribeMiniBcsStep extends SynchronizationStep {

    /**
     * Null until startProcessing runs; calling bcSubscriptionFinish earlier fails on it.
     */
    private Iterator<BusinessCard> businessCardIterator;

    @Inject IBusinessCardRepository businessCardRepository;
    @Inject RemoteSubscriptionManager remoteSubscriptionManager;

    public SubscribeMiniBcsStep(SynchronizationManager synchronizationManager, InsBCApplication insBCApplication) {
        super(synchronizationManager);
        insBCApplication.inject(this);
    }

    @Override
    public void startProcessing(Context context) {
        try {
            List<BusinessCard> notSyncBcs = businessCardRepository.getAllSubscribedWithoutSubscriptionDate(LocalUserManager.getCurrentUser());
            businessCardIterator = notSyncBcs.iterator();
            executeNext(context);
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
            finish(SynchronizationStepStatus.FAILED);
        }
    }

    private void executeNext(Context context) {
        if (businessCardIterator.hasNext()) {
            BusinessCard businessCard = businessCardIterator.next();
            // A null or empty remote id skips the remote call and moves straight on to the next
            // card; an empty list goes directly to DONE.
            if (businessCard.getRemoteId() != null && !"".equals(businessCard.getRemoteId())) {
                remoteSubscriptionManager.subscribeBusinessCard(context, businessCard, businessCard.getSource(), Optional.of(this));
            }else {
                bcSubscriptionFinish(context);
            }
        }else {
            finish(SynchronizationStepStatus.DONE);
        }

    }

    public void bcSubscriptionFinish(Context context) {
        executeNext(context);
    }
}
