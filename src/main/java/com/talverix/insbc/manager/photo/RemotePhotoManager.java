/*
 * Starts REST calls for photos and backgrounds through PhotoRestIntentService and routes each
 * result, via a RestResultReceiver callback, to LocalPhotoManager for storage and to the calling
 * sync step or activity. Image downloads report back to an IPhotoSynchronizationStep and the
 * background list to a DownloadNewBackgroundStep. Creation and deletion bracket the request with
 * startConnection and endConnection from CommonRemoteManager. Each request-starting method except
 * getBackgroundsForUser first checks connectivity and does nothing when offline.
 */
package com.talverix.insbc.manager.photo;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcBackgroundChooserActivity;
import com.talverix.insbc.api.manager.sync.step.IPhotoSynchronizationStep;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.domain.request.background.CreateBackgroundRequest;
import com.talverix.insbc.domain.request.background.DeleteBackgroundRequest;
import com.talverix.insbc.domain.request.background.DownloadBackgroundsRequest;
import com.talverix.insbc.domain.request.photo.GetPhotoRequest;
import com.talverix.insbc.enums.sync.SynchronizationStatus;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;
import com.talverix.insbc.manager.CommonRemoteManager;
import com.talverix.insbc.manager.sync.step.DownloadNewBackgroundStep;
import com.talverix.insbc.manager.sync.step.SynchronizeBackgroundPhotoStep;
import com.talverix.insbc.manager.sync.step.SynchronizePhotosStep;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.service.PhotoRestIntentService;
import com.talverix.insbc.service.receiver.IRestResultReceiverCallback;
import com.talverix.insbc.service.receiver.RestResultReceiver;
import com.talverix.insbc.utils.InsBCApplication;

import javax.inject.Inject;

/**
 * A manager responsible for building a request for particular photo service.
 */
public class RemotePhotoManager extends CommonRemoteManager {

    @Inject
    LocalPhotoManager localPhotoManager;

    public RemotePhotoManager(InsBCApplication insBCApplication) {
        insBCApplication.inject(this);
    }

    public void getPhoto(final Context context, final SynchronizePhotosStep synchronizePhotosSteps, final Handler handler, final Photo photo) {

        // When checkConnection reports no connection, the method returns without a request, so the
        // step's imageSyncFinish is never called for this photo.
        boolean hasConnection = checkConnection(context, false);

        if (hasConnection) {

            GetPhotoRequest getPhotoRequest = new GetPhotoRequest(photo.getRemoteId());

            RestResultReceiver restResultReceiver = preparePhotoRestResultReceiver(context, synchronizePhotosSteps, handler, photo);

            PhotoRestIntentService.startActionGetPhoto(context, restResultReceiver, getPhotoRequest);
        }
    }

    public void getBackgroundPhoto(final Context context, final SynchronizeBackgroundPhotoStep synchronizeBackgroundPhotoStep, final Handler handler, final Photo photo) {

        boolean hasConnection = checkConnection(context, false);

        if (hasConnection) {

            GetPhotoRequest getPhotoRequest = new GetPhotoRequest(photo.getRemoteId());

            RestResultReceiver restResultReceiver = preparePhotoRestResultReceiver(context, synchronizeBackgroundPhotoStep, handler, photo);

            // This uses the same receiver as getPhoto and only the service action differs; when
            // photo is a BackgroundPhoto, saveDownloadedImage stores it through the background
            // branch.
            PhotoRestIntentService.startActionGetBackgroundPhoto(context, restResultReceiver, getPhotoRequest);
        }
    }

    /**
     * Shared by both image downloads: success stores the image only when a body is present, and
     * both success and error call imageSyncFinish once, so the step advances whether or not the
     * download worked.
     */
    protected RestResultReceiver preparePhotoRestResultReceiver(final Context context, final IPhotoSynchronizationStep photoSynchronizationSteps, final Handler handler, final Photo photo) {

        return new RestResultReceiver(handler, new IRestResultReceiverCallback() {

            @Override
            public void proceedSuccess(Optional<JsonElement> response) {

                if (response.isPresent()) {
                    localPhotoManager.saveDownloadedImage((JsonObject) response.get(), photo);
                }

                photoSynchronizationSteps.imageSyncFinish(context);
            }

            @Override
            public void proceedError(String error) {

                // The service's error text is shown as it is before the step is told to continue.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();

                photoSynchronizationSteps.imageSyncFinish(context);
            }
        });
    }

    public void getBackgroundsForUser(final Context context, final DownloadNewBackgroundStep downloadNewBackgroundStep) {

        // Unlike the other requests, this one checks no connection and opens no connection
        // bracket; a failure only marks the step FAILED.
        DownloadBackgroundsRequest downloadBackgroundsRequest = new DownloadBackgroundsRequest(LocalUserManager.getCurrentUser());

        // new Handler() binds to the Looper of the calling thread, so this method must be called
        // from a thread that has one, such as the main thread.
        RestResultReceiver restResultReceiver = new RestResultReceiver(new Handler(), new IRestResultReceiverCallback() {

            @Override
            public void proceedSuccess(Optional<JsonElement> response) {

                // An absent or non-array body is routed to proceedError, so the step gets FAILED
                // and processDownloadedBackgrounds never sees an unexpected shape.
                if (!response.isPresent() || !response.get().isJsonArray()) {
                    proceedError(context.getString(R.string.error_has_occurred));
                    return;
                }

                localPhotoManager.processDownloadedBackgrounds(response.get());

                // DONE is reported after every entry is processed; SQL errors inside are only
                // logged, so they do not turn the result into FAILED.
                downloadNewBackgroundStep.finish(SynchronizationStepStatus.DONE);
            }

            @Override
            public void proceedError(String error) {
                downloadNewBackgroundStep.finish(SynchronizationStepStatus.FAILED);
            }
        });

        PhotoRestIntentService.startActionGetBackgroundsForUser(context, restResultReceiver, downloadBackgroundsRequest);
    }

    public void createBackground(final Context context, final BackgroundPhoto backgroundPhoto) {

        boolean hasConnection = checkConnection(context, false);

        if (hasConnection) {

            // startConnection is paired with one endConnection per callback: SUCCESS in
            // proceedBackgroundCreationSuccess and FAILURE in proceedError.
            startConnection(context);

            CreateBackgroundRequest createBackgroundRequest = new CreateBackgroundRequest(context, backgroundPhoto);

            RestResultReceiver restResultReceiver = new RestResultReceiver(new Handler(), new IRestResultReceiverCallback() {

                @Override
                public void proceedSuccess(Optional<JsonElement> response) {

                    // A body that is missing or is not an object goes through proceedError, so the
                    // user sees the generic error and the connection ends with FAILURE.
                    if (!response.isPresent() || !response.get().isJsonObject()) {
                        proceedError(context.getString(R.string.error_has_occurred));
                        return;
                    }

                    proceedBackgroundCreationSuccess(context, response, backgroundPhoto);
                }

                @Override
                public void proceedError(String error) {

                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();

                    endConnection(context, SynchronizationStatus.FAILURE);
                }
            });

            PhotoRestIntentService.startActionCreateBackground(context, restResultReceiver, createBackgroundRequest);
        }
    }

    protected void proceedBackgroundCreationSuccess(Context context, Optional<JsonElement> response, BackgroundPhoto backgroundPhoto) {
        // The connection is ended before the local record gets its server id and the activity is
        // told that the creation finished.
        endConnection(context, SynchronizationStatus.SUCCESS);
        localPhotoManager.updateCreatedBackgroundPhoto(context, response, backgroundPhoto);
    }

    public void deleteBackground(final Context context, final BackgroundPhoto backgroundPhoto) {

        boolean hasConnection = checkConnection(context, false);

        if (hasConnection) {
            startConnection(context);

            DeleteBackgroundRequest deleteBackgroundRequest = new DeleteBackgroundRequest(backgroundPhoto.getRemoteId());

            RestResultReceiver restResultReceiver = new RestResultReceiver(new Handler(), new IRestResultReceiverCallback() {

                @Override
                public void proceedSuccess(Optional<JsonElement> response) {
                    // The response body is ignored; any success reply counts as a completed
                    // deletion.
                    proceedBackgroundDeletionSuccess(context, backgroundPhoto);
                }

                @Override
                public void proceedError(String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();

                    endConnection(context, SynchronizationStatus.FAILURE);
                }
            });

            PhotoRestIntentService.startActionDeleteBackground(context, restResultReceiver, deleteBackgroundRequest);
        }
    }

    /**
     * No local record is removed here; apart from ending the connection and showing the toast, the
     * only follow-up is handing the photo to a BcBackgroundChooserActivity context.
     */
    protected void proceedBackgroundDeletionSuccess(Context context, BackgroundPhoto backgroundPhoto) {
        endConnection(context, SynchronizationStatus.SUCCESS);
        Toast.makeText(context, context.getString(R.string.deleted), Toast.LENGTH_SHORT).show();

        if (context instanceof BcBackgroundChooserActivity) {
            ((BcBackgroundChooserActivity) context).proceedWithDeletedBackground(backgroundPhoto);
        }
    }
}
