/*
 * Runs a list of SynchronizationStep objects one after another, and a step starts only when the
 * previous one answers through response. synchronize starts a run unless one is already running or
 * the list is null or empty. An iterator keeps the position between asynchronous answers. A DONE
 * answer starts the next step, any other status ends the run and fires the failure callback, and
 * passing the last step fires the success callback. The container is created once per manager and
 * never reset, so its data outlives a run.
 */
package com.talverix.insbc.manager.sync;

import android.app.Activity;
import android.content.Context;

import com.talverix.insbc.api.activity.ISynchronizationProgress;
import com.talverix.insbc.api.manager.sync.ISynchronizationManager;
import com.talverix.insbc.api.manager.sync.ISynchronizationManagerCallback;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;
import com.talverix.insbc.manager.sync.step.SynchronizationStep;

import java.util.Iterator;
import java.util.List;

public class SynchronizationManager implements ISynchronizationManager {

    private SynchronizationContainer synchronizationContainer;

    private List<SynchronizationStep> steps;

    private ISynchronizationManagerCallback successCallback;

    private ISynchronizationManagerCallback failureCallback;

    public SynchronizationManager() {
        synchronizationContainer = new SynchronizationContainer();
    }

    /**
     * Chains to the no-arg constructor, so the container exists before the steps are stored.
     */
    public SynchronizationManager(List<SynchronizationStep> steps) {
        this();
        this.steps = steps;
    }

    public void setSteps(List<SynchronizationStep> steps) {
        this.steps = steps;
    }

    /**
     * performSynchronization overwrites this with the activity at the start of every run.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Guards against overlapping runs. It is set true when a run starts and false in
     * endSynchronization.
     */
    private boolean running;

    /**
     * Created fresh for each run, so every run restarts from the first step.
     */
    private Iterator<SynchronizationStep> stepsIterator;

    private Context context;

    @Override
    public SynchronizationContainer getSynchronizationContainer() {
        return synchronizationContainer;
    }

    public boolean isRunning() {
        return running;
    }

    public void registerSuccessCallback(ISynchronizationManagerCallback successCallback) {
        this.successCallback = successCallback;
    }

    public void registerFailureCallback(ISynchronizationManagerCallback failureCallback) {
        this.failureCallback = failureCallback;
    }

    /**
     * Method for synchronizing phone with server by running the configured steps.
     */
    public void synchronize(Activity activity) {
        // A call made while a run is in progress is ignored, not queued.
        if (!running) {
            if (steps != null && !steps.isEmpty()) {
                performSynchronization(activity);
            }
        }
    }

    /**
     * Starts synchronization processes.
     */
    void performSynchronization(Activity activity) {
        context = activity;
        running = true;
        // The context gets start and end notices only if it implements ISynchronizationProgress.
        if (context instanceof ISynchronizationProgress) {
            ((ISynchronizationProgress) context).startSynchronization();
        }
        stepsIterator = steps.iterator();
        executeNext();
    }

    /**
     * Executes next synchronization step when initialized previous step
     * finishes its work successfully.
     * When current step is last, synchronization is finished.
     */
    private void executeNext() {
        if (stepsIterator.hasNext()) {
            SynchronizationStep step = stepsIterator.next();
            // Until a response arrives, the run stays marked running and no later step starts.
            step.startProcessing(context);
        } else {
            // On success the callback fires before running is cleared. On failure the order is
            // reversed: the run ends first, then the callback fires.
            executeCallback(successCallback);
            endSynchronization();
        }
    }

    /**
     * Response to initialized step.
     */
    @Override
    public void response(SynchronizationStepStatus status) {
        // Any status other than DONE counts as failure and stops the run, so the remaining steps
        // are skipped.
        if (status == SynchronizationStepStatus.DONE) {
            executeNext();
        } else {
            endSynchronization();
            executeCallback(failureCallback);
        }
    }

    private void endSynchronization() {
        running = false;
        if (context instanceof ISynchronizationProgress) {
            ((ISynchronizationProgress) context).endSynchronization();
        }
    }

    private void executeCallback(ISynchronizationManagerCallback callback) {
        if (callback != null) {
            callback.proceed();
        }
    }

}
