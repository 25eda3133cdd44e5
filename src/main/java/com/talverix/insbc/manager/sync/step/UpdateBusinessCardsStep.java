/*
 * Takes the card JSON array held in the sync manager's shared container and saves it through
 * LocalBusinessCardManager. The step then finishes DONE, or FAILED when the database write throws.
 * It relies on an earlier step having filled the container.
 */
package com.talverix.insbc.manager.sync.step;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;
import com.talverix.insbc.manager.bc.LocalBusinessCardManager;
import com.talverix.insbc.manager.sync.SynchronizationManager;
import com.talverix.insbc.utils.InsBCApplication;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Stores locally the cards that RetrieveBusinessCardsStep put in the shared container.
 */
public class UpdateBusinessCardsStep extends SynchronizationStep {

    @Inject
    LocalBusinessCardManager localBusinessCardManager;

    public UpdateBusinessCardsStep(SynchronizationManager synchronizationManager, InsBCApplication app) {
        super(synchronizationManager);
        // Injection happens here, before startProcessing can use localBusinessCardManager.
        app.inject(this);
    }

    @Override
    public void startProcessing(Context context) {
        JsonArray businessCards = synchronizationManager.getSynchronizationContainer().getRetrievedBusinessCards();
        try {
            localBusinessCardManager.saveBusinessCards(businessCards, false);
            finish(SynchronizationStepStatus.DONE);
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
            finish(SynchronizationStepStatus.FAILED);
        }
    }
}
