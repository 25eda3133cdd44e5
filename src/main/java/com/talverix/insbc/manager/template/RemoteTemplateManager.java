/*
 * Asks the template REST service for the template card ids and, when the answer is a well-formed
 * array, passes them to the card list activity to create a new card. The inherited helpers bracket
 * the call. checkConnection gates it, startConnection runs before the service starts, and
 * endConnection runs with SUCCESS or FAILURE on each outcome. The answer comes back through a
 * RestResultReceiver whose Handler is bound to the calling thread's looper.
 */
package com.talverix.insbc.manager.template;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.google.gson.JsonElement;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcListActivity;
import com.talverix.insbc.enums.sync.SynchronizationStatus;
import com.talverix.insbc.manager.CommonRemoteManager;
import com.talverix.insbc.service.TemplateRestIntentService;
import com.talverix.insbc.service.receiver.IRestResultReceiverCallback;
import com.talverix.insbc.service.receiver.RestResultReceiver;

import java.util.ArrayList;

/**
 * Fetches the remote ids of the template business cards and hands them to the card list.
 */
public class RemoteTemplateManager extends CommonRemoteManager {

    public void getTemplateList(final Activity activity) {
        if (checkConnection(activity)) {
            startConnection(activity);
            RestResultReceiver restResultReceiver = new RestResultReceiver(new Handler(), new IRestResultReceiverCallback() {
                @Override
                public void proceedSuccess(Optional<JsonElement> jsonElement) {
                    // The answer is a JSON array of template card ids.
                    if (jsonElement.isPresent() && jsonElement.get().isJsonArray()) {
                        ArrayList<String> templatesIds = new ArrayList<>();
                        for (JsonElement templateId : jsonElement.get().getAsJsonArray()) {
                            // Each array element is read as a string, so numeric ids become their
                            // text form.
                            templatesIds.add(templateId.getAsString());
                        }
                        // The connection ends before the activity is called, so its state is
                        // settled when createNewBc runs. The cast requires the caller to be a
                        // BcListActivity.
                        endConnection(activity, SynchronizationStatus.SUCCESS);
                        ((BcListActivity) activity).createNewBc(templatesIds);
                    } else {
                        // A missing answer or one that is not an array takes the server-error
                        // path: a toast, then a FAILURE end.
                        proceedError(activity.getString(R.string.error_has_occurred));
                    }
                }

                @Override
                public void proceedError(String errorMsg) {
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                    endConnection(activity, SynchronizationStatus.FAILURE);
                }
            });
            TemplateRestIntentService.startActionGetTemplatesList(activity, restResultReceiver);
        }
    }
}
