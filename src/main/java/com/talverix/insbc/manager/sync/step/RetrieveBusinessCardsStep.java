/*
 * Sync step that requests business cards from RemoteBusinessCardManager, passing itself and a new
 * Handler. rememberBusinessCardsJson stores the returned JSON array in the manager's shared
 * SynchronizationContainer. startProcessing itself never finishes the step.
 */
package com.talverix.insbc.manager.sync.step;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonArray;
import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;
import com.talverix.insbc.manager.sync.SynchronizationContainer;
import com.talverix.insbc.manager.sync.SynchronizationManager;
import com.talverix.insbc.utils.InsBCApplication;

import javax.inject.Inject;

public class RetrieveBusinessCardsStep extends SynchronizationStep {

    @Inject
    RemoteBusinessCardManager remoteBusinessCardManager;

    public RetrieveBusinessCardsStep(SynchronizationManager synchronizationManager, InsBCApplication app) {
        super(synchronizationManager);
        app.inject(this);
    }

    @Override
    public void startProcessing(Context context) {
        // The Handler is created on the calling thread and binds to that thread's Looper. The
        // constructor throws if that thread has no Looper.
        remoteBusinessCardManager.getBusinessCardsSinceLastSync(context, this, new Handler());
    }

    public void rememberBusinessCardsJson(JsonArray jsonArray) {
        SynchronizationContainer synchronizationContainer = synchronizationManager.getSynchronizationContainer();
        // Replaces any array left from an earlier run, since the container is never reset between
        // runs.
        synchronizationContainer.setRetrievedBusinessCards(jsonArray);
    }
}
