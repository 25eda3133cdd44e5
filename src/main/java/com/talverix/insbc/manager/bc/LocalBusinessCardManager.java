package com.talverix.insbc.manager.bc;

import android.content.Context;
import android.util.Log;

import com.google.common.base.Optional;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.api.repository.IPhotoRepository;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.factory.BusinessCardFactory;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.utils.ImageUtils;
import com.talverix.insbc.utils.InsBCApplication;

import java.sql.SQLException;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * Local (database) manager for business cards.
 */
public class LocalBusinessCardManager  {

    private static final String REVERSE_IMAGE_KEY = "reverse";

    private static final String OBVERSE_IMAGE_KEY = "obverse";

    private Context context;

    @Inject
    IBusinessCardRepository businessCardRepository;
    @Inject
    IPhotoRepository photoRepository;
    private BusinessCardFactory businessCardFactory;

    public LocalBusinessCardManager(final InsBCApplication insBCApplication) {
        // Holds the application context, which outlives any single activity.
        this.context = insBCApplication.getApplicationContext();
        // Fills the injected repositories; they are null until this call returns.
        insBCApplication.inject(this);
        businessCardFactory = new BusinessCardFactory(insBCApplication);
    }

    /**
     * Saves downloaded bc image in proper folders.
     *
     * @param businessCard business card
     * @param imagesJson json containing image data
     * @throws SQLException error while save
     */
    public void saveDownloadedBcImages(BusinessCard businessCard, JsonObject imagesJson) throws SQLException {
        // Both keys must be present: Gson returns null for a missing key, and getAsString then
        // throws NullPointerException.
        String obverseInBase64 = imagesJson.get(OBVERSE_IMAGE_KEY).getAsString();
        String reverseInBase64 = imagesJson.get(REVERSE_IMAGE_KEY).getAsString();

        Photo obversePhoto = businessCard.getObverseImage();
        Photo reversePhoto = businessCard.getReverseImage();

        // Existing photo rows are reused and overwritten; a missing one is first inserted as not
        // downloaded so savePhoto has a stored row.
        obversePhoto = createPhotoIfNecessary(obversePhoto);
        reversePhoto = createPhotoIfNecessary(reversePhoto);

        ImageUtils.savePhoto(context, photoRepository, obversePhoto, obverseInBase64);
        ImageUtils.savePhoto(context, photoRepository, reversePhoto, reverseInBase64);

        businessCard.setObverseImage(obversePhoto);
        businessCard.setReverseImage(reversePhoto);

        // Saved after both photos are attached so the stored card references them.
        businessCardRepository.insertOrUpdate(businessCard);
    }

    private Photo createPhotoIfNecessary(Photo photo) throws SQLException {
        if (photo == null) {
            photo = new Photo();
            photo.setDownloaded(false);
            photoRepository.insertOrUpdate(photo);
        }
        return photo;
    }

    /**
     * Saves business card from server response in local DB.
     *
     * @param response business card from server
     * @param updateSubscriptionAt should be subscription at updated
     * @return optional of saved or updated entity or absent if deleted
     * @throws SQLException any DB problem
     */
    public Optional<BusinessCard> saveBusinessCard(JsonObject response, boolean updateSubscriptionAt) throws SQLException {
        Optional<BusinessCard> result;
        // A deleted card is removed locally and absent is returned; nothing is created or saved
        // for it.
        if (response.get("is_deleted").getAsBoolean()) {
            removeBusinessCard(response);
            result = Optional.absent();
        } else {
            BusinessCard businessCard = businessCardFactory.createBusinessCardFromServerAnswer(context, response);
            if (updateSubscriptionAt) {
                // Set to now only when requested; otherwise the value from the factory is kept.
                businessCard.setSubscribedAt(DateTime.now());
            }
            // Replaces any stored card with the same remote id rather than adding a duplicate.
            businessCardRepository.insertOrReplaceByRemoteId(businessCard);
            result = Optional.of(businessCard);
        }
        return result;
    }

    /**
     * Removes business card locally.
     *
     * @param response response from server describing card to remove
     */
    private void removeBusinessCard(JsonObject response) throws SQLException {
        // A missing id throws before the try block; an SQLException inside it is logged and passed
        // on, so the caller does not take the card as removed.
        String remoteId = response.get("id").getAsString();
        try {
            // Lookup is limited to the current user; with no match nothing is deleted.
            Optional<BusinessCard> businessCardOptional = businessCardRepository.getByUserAndRemoteId(LocalUserManager.getCurrentUser(), remoteId);
            if (businessCardOptional.isPresent()) {
                businessCardRepository.delete(businessCardOptional.get(), false);
            }
        } catch (SQLException ex) {
            Log.e("insBC", ex.getMessage(), ex);
            throw ex;
        }
    }

    /**
     * Saves business cards from JsonArray
     * @param response json containing array of business cards
     * @param updateSubscriptionAt should be subscription at updated
     */
    public void saveBusinessCards(JsonArray response, boolean updateSubscriptionAt) throws SQLException{
        // Every element must be a JSON object or the cast throws; an SQLException stops the loop,
        // leaving later elements unsaved.
        for (int i = 0; i < response.size(); i++) {
            JsonObject businessCardJson = (JsonObject) response.get(i);
            saveBusinessCard(businessCardJson, updateSubscriptionAt);
        }
    }

    /**
     * Updates business card after creation.
     *
     * @param businessCard business card to update
     * @param response response from server about create request
     */
    public void updateCreatedBc(BusinessCard businessCard, JsonObject response) {
        // Only sets the remote id on the object in memory; nothing is persisted here.
        String remoteId = response.get("id").getAsString();
        businessCard.setRemoteId(remoteId);
    }

}
