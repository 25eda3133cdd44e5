/*
 * Turns photo-service JSON into local records. saveDownloadedImage stores a downloaded image
 * through ImageUtils with the photo or background repository. updateCreatedBackgroundPhoto records
 * the server id of a new background and tells the chooser activity. processDownloadedBackgrounds
 * walks a background list and deletes or creates a local row for each entry. Both repositories are
 * filled by the application's injector in the constructor, and SQL failures are logged and
 * swallowed, so callers never see them.
 */
package com.talverix.insbc.manager.photo;

import android.content.Context;
import android.util.Log;

import com.google.common.base.Optional;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talverix.insbc.activity.BcBackgroundChooserActivity;
import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.api.repository.IPhotoRepository;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.enums.AccessLevel;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.utils.ImageUtils;
import com.talverix.insbc.utils.InsBCApplication;

import java.sql.SQLException;

import javax.inject.Inject;

public class LocalPhotoManager {

    @Inject
    IPhotoRepository photoRepository;
    @Inject
    IBackgroundPhotoRepository backgroundPhotoRepository;

    private Context context;

    public LocalPhotoManager(InsBCApplication insBCApplication) {
        this.context = insBCApplication.getApplicationContext();
        insBCApplication.inject(this);
    }

    /**
     * Expects a body shaped like {"content": {"base64": ..., "access_level": n}}; if either key is
     * missing, nothing is saved and no error is raised.
     */
    public void saveDownloadedImage(JsonObject responseObject, Photo photo) {

        if (responseObject.has("content")) {

            JsonObject contentObject = responseObject.get("content").getAsJsonObject();

            if (contentObject.has("base64")) {

                String base64Image = contentObject.get("base64").getAsString();

                if (base64Image != null) {

                    // A background also takes its access level from the same content object before
                    // it is stored, so the saved record carries the server's level.
                    if (photo instanceof BackgroundPhoto) {

                        AccessLevel accessLevel = retrieveBackgroundAccessLevel(contentObject);

                        ((BackgroundPhoto) photo).setAccessLevel(accessLevel);

                        ImageUtils.saveBackgroundPhoto(context, backgroundPhotoRepository, (BackgroundPhoto) photo, base64Image);
                    } else {
                        ImageUtils.savePhoto(context, photoRepository, photo, base64Image);
                    }
                }
            }
        }
    }

    private AccessLevel retrieveBackgroundAccessLevel(JsonObject contentObject) {

        AccessLevel accessLevel;

        if (contentObject.has("access_level")) {
            // The number is an ordinal into AccessLevel.values(): 0 picks the first declared
            // constant and 1 the second; an index outside the array throws
            // ArrayIndexOutOfBoundsException, which nothing here catches.
            int index = contentObject.get("access_level").getAsInt();
            accessLevel = AccessLevel.values()[index];
        } else {
            accessLevel = AccessLevel.PRIVATE;
        }

        return accessLevel;
    }

    public void updateCreatedBackgroundPhoto(Context context, Optional<JsonElement> response, BackgroundPhoto backgroundPhoto) {

        // Guava's get throws if the response is absent, and the cast fails on a non-object;
        // createBackground checks both before this point is reached.
        JsonObject object = (JsonObject) response.get();

        String backgroundId = retrieveBackgroundId(object);
        backgroundPhoto.setRemoteId(backgroundId);

        // If the save fails, the error is only logged, and a BcBackgroundChooserActivity context
        // is still told that the creation finished.
        try {
            backgroundPhotoRepository.insertOrUpdate(backgroundPhoto);
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
        }

        if (context instanceof BcBackgroundChooserActivity) {
            ((BcBackgroundChooserActivity) context).finishBackgroundCreation(backgroundPhoto);
        }
    }

    public void processDownloadedBackgrounds(JsonElement response) {

        // The cast assumes an array, which getBackgroundsForUser checks first; an empty array
        // changes nothing.
        JsonArray responseArray = (JsonArray) response;

        for (int i = 0; i < responseArray.size(); i++) {

            JsonObject singleBackgroundInfo = (JsonObject) responseArray.get(i);

            this.processSingleBackground(singleBackgroundInfo);
        }
    }

    protected void processSingleBackground(JsonObject singleBackgroundInfo) {

        // Each entry needs an "is_deleted" boolean; if the key is missing, get returns null and
        // this throws, which stops the loop over the remaining entries.
        boolean isDeleted = singleBackgroundInfo.get("is_deleted").getAsBoolean();

        if (isDeleted) {
            this.removeBackgroundIfExists(singleBackgroundInfo);
        } else {
            this.createBackgroundIfNotExists(singleBackgroundInfo);
        }
    }

    private void removeBackgroundIfExists(JsonObject singleBackgroundInfo) {

        String remoteId = retrieveBackgroundId(singleBackgroundInfo);

        try {
            Optional<BackgroundPhoto> photo = backgroundPhotoRepository.getByRemoteId(remoteId);
            if (photo.isPresent()) {
                // An id with no local record is skipped, so a deletion for a background never
                // stored here is a no-op.
                backgroundPhotoRepository.delete(photo.get(), false);
            }
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
        }
    }

    private void createBackgroundIfNotExists(JsonObject singleBackgroundInfo) {

        String remoteId = retrieveBackgroundId(singleBackgroundInfo);

        try {
            Optional<BackgroundPhoto> byRemoteId = backgroundPhotoRepository.getByRemoteId(remoteId);
            BackgroundPhoto backgroundPhoto;

            if (byRemoteId.isPresent()) {
                backgroundPhoto = byRemoteId.get();
            } else {
                // A new record starts as not downloaded, holds only its remote id and is the
                // current user's, PRIVATE.
                backgroundPhoto = new BackgroundPhoto();
                backgroundPhoto.setDownloaded(false);
                backgroundPhoto.setRemoteId(remoteId);
                backgroundPhoto.setUser(LocalUserManager.getCurrentUser());
                backgroundPhoto.setAccessLevel(AccessLevel.PRIVATE);
            }

            // An existing record is written back unchanged; only a remote id that getByRemoteId
            // does not find yields a new row.
            backgroundPhotoRepository.insertOrUpdate(backgroundPhoto);
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
        }
    }

    private String retrieveBackgroundId(JsonObject singleBackgroundInfo) {
        // getAsString also accepts a numeric JSON id, giving "42" for 42; a missing "id" key makes
        // get return null, and this throws.
        return singleBackgroundInfo.get("id").getAsString();
    }
}
