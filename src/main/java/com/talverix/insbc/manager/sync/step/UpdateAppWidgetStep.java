/*
 * Refreshes the app widget from the business card repository and reports DONE right away, without
 * waiting on any callback.
 */
package com.talverix.insbc.manager.sync.step;

import android.app.Activity;
import android.content.Context;

import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.appwidget.BusinessCardAppWidgetProvider;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;
import com.talverix.insbc.manager.sync.SynchronizationManager;
import com.talverix.insbc.utils.InsBCApplication;

import javax.inject.Inject;

public class UpdateAppWidgetStep extends SynchronizationStep {

    @Inject IBusinessCardRepository businessCardRepository;

    public UpdateAppWidgetStep(SynchronizationManager synchronizationManager, InsBCApplication insBCApplication) {
        super(synchronizationManager);
        // Fields are injected here, after super, so businessCardRepository is null until this
        // line.
        insBCApplication.inject(this);
    }

    @Override
    public void startProcessing(Context context) {
        // The widget update needs an Activity, so any other context, such as an application or
        // service context, ends the step as FAILED without updating anything.
        if (context instanceof Activity) {
            BusinessCardAppWidgetProvider.remoteUpdateAppWidget((Activity) context, businessCardRepository);
            finish(SynchronizationStepStatus.DONE);
        }else {
            finish(SynchronizationStepStatus.FAILED);
        }
    }
}
