package com.talverix.insbc.manager.sync.step;

import android.content.Context;
import android.util.Log;

import com.talverix.insbc.api.repository.IUserRepository;
import com.talverix.insbc.domain.User;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;
import com.talverix.insbc.manager.sync.SynchronizationManager;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.utils.InsBCApplication;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Records the server date fetched at the start of the run as the current user's last update, so
 * the next run asks only for what changed since.
 */
public class UpdateLastUpdateStep extends SynchronizationStep {

    @Inject
    IUserRepository userRepository;

    public UpdateLastUpdateStep(SynchronizationManager synchronizationManager, InsBCApplication app) {
        super(synchronizationManager);
        app.inject(this);
    }

    @Override
    public void startProcessing(Context context) {
        User user = LocalUserManager.getCurrentUser();
        user.setLastUpdate(synchronizationManager.getSynchronizationContainer().getRetrievedServerDate());
        try {
            userRepository.insertOrUpdate(user);
            finish(SynchronizationStepStatus.DONE);
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
            finish(SynchronizationStepStatus.FAILED);
        }
    }
}
