/*
 * Sync step that asks RemoteUtilsManager for the server's date, passing itself so the answer can
 * come back through retrieveAndSaveDate. That method parses the string and stores it in the
 * manager's shared SynchronizationContainer. startProcessing itself never finishes the step.
 */
package com.talverix.insbc.manager.sync.step;

import android.content.Context;

import com.google.gson.JsonPrimitive;
import com.talverix.insbc.api.manager.sync.ISynchronizationManager;
import com.talverix.insbc.manager.sync.SynchronizationContainer;
import com.talverix.insbc.manager.utils.RemoteUtilsManager;
import com.talverix.insbc.utils.InsBCApplication;
import com.talverix.insbc.values.DefaultValues;

import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DownloadDateFromServerStep extends SynchronizationStep {

    @Inject
    RemoteUtilsManager remoteUtilsManager;

    public DownloadDateFromServerStep(ISynchronizationManager synchronizationManager, InsBCApplication app) {
        super(synchronizationManager);
        app.inject(this);
    }

    @Override
    public void startProcessing(Context context) {
        // Passing this lets the remote manager reach retrieveAndSaveDate on this step.
        remoteUtilsManager.getDateFromServer(context, this);
    }

    public void retrieveAndSaveDate(JsonPrimitive jsonPrimitive) {
        String retrievedDateTime = jsonPrimitive.getAsString();
        // The string is parsed with DefaultValues.REST_DATE_PATTERN and an English locale, so text
        // fields in the pattern parse the same whatever the device language. A string that does
        // not match makes DateTime.parse throw IllegalArgumentException.
        DateTime lastUpdate = DateTime.parse(retrievedDateTime, DateTimeFormat.forPattern(DefaultValues.REST_DATE_PATTERN).withLocale(Locale.ENGLISH));
        SynchronizationContainer container = synchronizationManager.getSynchronizationContainer();
        // Overwrites any date left in the container from an earlier run.
        container.setRetrievedServerDate(lastUpdate);
    }

}
