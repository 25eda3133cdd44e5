/*
 * Fetches the server's date for one synchronization step and reports the outcome back to that
 * step. If the connection check passes, it builds a result receiver whose callbacks drive the
 * step, then starts the utility intent service with that receiver. The step is finished DONE only
 * after a primitive JSON value has been saved. An absent or non-primitive body, an error callback
 * or no connection finishes it FAILED.
 */
package com.talverix.insbc.manager.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.talverix.insbc.R;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;
import com.talverix.insbc.manager.CommonRemoteManager;
import com.talverix.insbc.manager.sync.step.DownloadDateFromServerStep;
import com.talverix.insbc.service.UtilityRestIntentService;
import com.talverix.insbc.service.receiver.IRestResultReceiverCallback;
import com.talverix.insbc.service.receiver.RestResultReceiver;

public class RemoteUtilsManager extends CommonRemoteManager {

    public void getDateFromServer(final Context context, final DownloadDateFromServerStep downloadDateFromServerStep) {
        if (checkConnection(context)) {
            // A Handler built without arguments uses the calling thread's Looper, so this method
            // must run on a thread that has one.
            RestResultReceiver restResultReceiver = new RestResultReceiver(new Handler(), new IRestResultReceiverCallback() {
                @Override
                public void proceedSuccess(Optional<JsonElement> jsonElement) {
                    if (jsonElement.isPresent() && jsonElement.get().isJsonPrimitive()) {
                        // The cast is guarded by the isJsonPrimitive check above, and the date is
                        // saved before finish so DONE is reported only after it is stored.
                        downloadDateFromServerStep.retrieveAndSaveDate((JsonPrimitive) jsonElement.get());
                        downloadDateFromServerStep.finish(SynchronizationStepStatus.DONE);
                    } else {
                        // The generic error message reuses the toast-and-fail path, so a missing
                        // or non-primitive body ends the same way as a service error.
                        proceedError(context.getString(R.string.error_has_occurred));
                    }
                }

                @Override
                public void proceedError(String errorMsg) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    downloadDateFromServerStep.finish(SynchronizationStepStatus.FAILED);
                }
            });

           UtilityRestIntentService.startActionGetDateFromServer(context, restResultReceiver);
        } else {
            // Without a connection the service is never started and no toast is shown; the step
            // simply fails.
            downloadDateFromServerStep.finish(SynchronizationStepStatus.FAILED);
        }
    }
}
