/*
 * Sync step that deletes every locally stored business card of the current user with one
 * repository call. It reports its outcome before startProcessing returns: DONE on success and
 * FAILED on an SQLException.
 */
package com.talverix.insbc.manager.sync.step;

import android.content.Context;
import android.util.Log;

import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;
import com.talverix.insbc.manager.sync.SynchronizationManager;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.utils.InsBCApplication;

import java.sql.SQLException;

import javax.inject.Inject;

public class DeleteUserBusinessCardStep extends SynchronizationStep {

    @Inject
    IBusinessCardRepository businessCardRepository;

    public DeleteUserBusinessCardStep(SynchronizationManager synchronizationManager, InsBCApplication app) {
        super(synchronizationManager);
        // Injection happens in the constructor, so the repository is set before the manager can
        // call startProcessing.
        app.inject(this);
    }

    @Override
    public void startProcessing(Context context) {
        try {
            businessCardRepository.deleteAllByUser(LocalUserManager.getCurrentUser());
            finish(SynchronizationStepStatus.DONE);
        } catch (SQLException ex) {
            Log.e("insBC", ex.getMessage(), ex);
            // Only SQLException is caught. Its message and stack are logged under the insBC tag
            // before the step reports FAILED.
            finish(SynchronizationStepStatus.FAILED);
        }
    }

}
