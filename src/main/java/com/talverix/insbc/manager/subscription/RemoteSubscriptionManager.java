/*
 * Sends subscribe and delete-subscription requests for a business card through
 * SubscriptionRestIntentService and handles the replies on a RestResultReceiver. A subscription
 * runs in one of two modes. Standalone, with the Optional step absent, it starts and ends the
 * connection state through the CommonRemoteManager methods and may report to a
 * BcVisualPreviewActivity. Inside a sync run, with a SubscribeMiniBcsStep present, every outcome
 * just hands control back to that step. Deleting has no step mode, and on success it starts a sync
 * before ending the connection.
 */
package com.talverix.insbc.manager.subscription;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.google.gson.JsonElement;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcVisualPreviewActivity;
import com.talverix.insbc.api.domain.ISubscribableBusinessCard;
import com.talverix.insbc.domain.request.subscription.DeleteBcSubscriptionRequest;
import com.talverix.insbc.domain.request.subscription.SubscribeBcRequest;
import com.talverix.insbc.enums.bc.BcSourceEnum;
import com.talverix.insbc.enums.sync.SynchronizationStatus;
import com.talverix.insbc.manager.CommonRemoteManager;
import com.talverix.insbc.manager.sync.step.SubscribeMiniBcsStep;
import com.talverix.insbc.service.SubscriptionRestIntentService;
import com.talverix.insbc.service.receiver.IRestResultReceiverCallback;
import com.talverix.insbc.service.receiver.RestResultReceiver;

public class RemoteSubscriptionManager extends CommonRemoteManager {

    public void subscribeBusinessCard(final Context context, ISubscribableBusinessCard businessCard, BcSourceEnum source, final Optional<SubscribeMiniBcsStep> step) {
        // No request is sent offline. The error path runs with an empty message and showError
        // false, so a standalone call ends the connection as FAILURE without asking the activity
        // to show anything, and a step simply moves on.
        if (!checkConnection(context)) {
            proceedBcSubscriptionError(step, context, "", false);
        } else {
            // Only a standalone call starts the connection. A call with a step leaves the
            // connection state untouched, matching the success and error paths, which also skip
            // endConnection when a step is present.
            if (!step.isPresent()) {
                startConnection(context);
            }
            SubscribeBcRequest subscribeBcRequest = new SubscribeBcRequest(businessCard, source);
            // A Handler built here binds to the calling thread's Looper, so the receiver's
            // callbacks run back on that thread.
            RestResultReceiver restResultReceiver = new RestResultReceiver(new Handler(), new IRestResultReceiverCallback() {
                @Override
                public void proceedSuccess(Optional<JsonElement> jsonElement) {
                    // Success is reported first, so the connection ends or the step advances
                    // before a preview activity downloads the subscribed card.
                    proceedBcSubscriptionSuccess(step, context);
                    if (context instanceof BcVisualPreviewActivity) {
                        ((BcVisualPreviewActivity) context).downloadSubscribedBc();
                    }
                }

                @Override
                public void proceedError(String errorMsg) {
                    proceedBcSubscriptionError(step, context, errorMsg);
                }
            });
            SubscriptionRestIntentService.startActionSubscribeBusinessCard(context, restResultReceiver, subscribeBcRequest);
        }
    }

    /**
     * Errors that come back from the service use showError true, unlike the offline path, which
     * passes false.
     */
    private void proceedBcSubscriptionError(Optional<SubscribeMiniBcsStep> step, Context context, String errorMsg) {
        proceedBcSubscriptionError(step, context, errorMsg, true);
    }

    /**
     * Inside a sync run a failed subscription still moves the step on to its next card, so the run
     * goes on.
     */
    private void proceedBcSubscriptionError(Optional<SubscribeMiniBcsStep> step, Context context, String errorMsg, boolean showError) {
        // Standalone: the connection is marked FAILURE. Only when showError is true and the
        // context is a preview activity is the message shown and the activity finished.
        if (!step.isPresent()) {
            endConnection(context, SynchronizationStatus.FAILURE);
            if (showError && context instanceof BcVisualPreviewActivity) {
                ((BcVisualPreviewActivity) context).showErrorAndFinish(errorMsg);
            }
        } else {
            step.get().bcSubscriptionFinish(context);
        }
    }

    /**
     * This mirrors the error path. With a step, the same bcSubscriptionFinish call is made as on
     * failure, so the step cannot tell success from failure here.
     */
    private void proceedBcSubscriptionSuccess(Optional<SubscribeMiniBcsStep> step, Context context) {
        if (!step.isPresent()) {
            endConnection(context, SynchronizationStatus.SUCCESS);
        } else {
            step.get().bcSubscriptionFinish(context);
        }
    }

    /**
     * When offline this method does nothing at all: no message is shown and no connection change
     * is made.
     */
    public void deleteBcSubscription(final Activity activity, ISubscribableBusinessCard businessCard) {
        if (checkConnection(activity)) {
            startConnection(activity);
            // Only the card's remote id goes into the delete request.
            DeleteBcSubscriptionRequest deleteBcSubscriptionRequest = new DeleteBcSubscriptionRequest(businessCard.getRemoteId());
            RestResultReceiver restResultReceiver = new RestResultReceiver(new Handler(), new IRestResultReceiverCallback() {
                @Override
                public void proceedSuccess(Optional<JsonElement> jsonElement) {
                    processDeleteSubscriptionSuccess(activity);
                }

                @Override
                public void proceedError(String errorMsg) {
                    // The service's error text is shown as a short toast before the connection is
                    // marked FAILURE.
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                    endConnection(activity, SynchronizationStatus.FAILURE);
                }
            });
            SubscriptionRestIntentService.startActionDeleteBcSubscription(activity, restResultReceiver, deleteBcSubscriptionRequest);
        }
    }

    private void processDeleteSubscriptionSuccess(Activity activity) {
        Toast.makeText(activity, activity.getText(R.string.deleted_bc), Toast.LENGTH_SHORT).show();
        // runSync is started first and the connection is marked SUCCESS afterwards.
        runSync(activity);
        endConnection(activity, SynchronizationStatus.SUCCESS);
    }
}
