/*
 * Builds business card domain objects from two kinds of JSON. Compact shared text, such as a
 * scanned QR code, is parsed statically into a mini or phone card. A server answer becomes a full
 * card with editor objects for both sides, backgrounds and dates. Background ids are resolved
 * through the injected repository. When a photo is missing or the lookup fails, a placeholder is
 * created and inserted. Unparseable dates are logged and become null.
 */
package com.talverix.insbc.factory;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.talverix.insbc.R;
import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.api.repository.IPhotoRepository;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.MiniBusinessCard;
import com.talverix.insbc.domain.PhoneBusinessCard;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.enums.bc.BcSourceEnum;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.share.CommonShareOperations;
import com.talverix.insbc.utils.InsBCApplication;
import com.talverix.insbc.values.DefaultValues;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BusinessCardFactory {

    @Inject
    IBackgroundPhotoRepository backgroundPhotoRepository;

    @Inject
    IPhotoRepository photoRepository;

    /**
     * Shared by all instances and used by the static parse path, which needs no injected fields
     * and so works without an instance.
     */
    private static JsonParser parser = new JsonParser();
    private static Gson gson = new Gson();
    /**
     * The same message is used for every rejection of shared text, so callers cannot tell the
     * causes apart from it.
     */
    private static String notValidJson = "Not valid business card json";

    private BcEditorObjectFactory bcEditorObjectFactory;

    /**
     * Only the background repository can be replaced after injection; photoRepository has no
     * setter.
     */
    public void setBackgroundPhotoRepository(IBackgroundPhotoRepository backgroundPhotoRepository) {
        this.backgroundPhotoRepository = backgroundPhotoRepository;
    }

    /**
     * Injection fills both repository fields first, so the server-answer path can later use
     * backgroundPhotoRepository.
     */
    public BusinessCardFactory(InsBCApplication insBCApplication) {
        insBCApplication.inject(this);
        bcEditorObjectFactory = new BcEditorObjectFactory(insBCApplication);
    }


    /**
     * The top-level value must be an object holding "mbc" or "pbc". "mbc" is checked first and
     * wins if both are present. Null or empty text, a non-object top level, malformed JSON, a
     * missing key and a non-object card all end in the same JsonParseException.
     */
    public static MiniBusinessCard createBusinessCardFromJsonSharable(String jsonSharable) {
        // Rejects null and "" before the parser sees them.
        checkJsonNullOrEmpty(jsonSharable);
        MiniBusinessCard businessCard;
        try {
            // An array or primitive at the top level fails this cast, and the ClassCastException
            // is caught below.
            JsonObject jsonElement = (JsonObject) parser.parse(jsonSharable);
            if(jsonElement.has("mbc")) {
                businessCard = gson.fromJson(jsonElement.get("mbc").getAsJsonObject(), MiniBusinessCard.class);
            }
            else if(jsonElement.has("pbc")) {
                // The result is a PhoneBusinessCard held as a MiniBusinessCard, so callers may
                // downcast it, as createBcFromQrCode does.
                businessCard = gson.fromJson(jsonElement.get("pbc").getAsJsonObject(), PhoneBusinessCard.class);
            }
            else {
                throw new JsonParseException(notValidJson);
            }
        }
        catch (JsonSyntaxException | ClassCastException | IllegalStateException e) {
            throw new JsonParseException(notValidJson, e);
        }
        return businessCard;
    }

    private static void checkJsonNullOrEmpty(String jsonSharable) {
        if(jsonSharable == null || "".equals(jsonSharable)) {
            throw new JsonParseException(notValidJson);
        }
    }

    /**
     * Reads "id", "obverse" and "reverse" unconditionally, and both sides must be JSON arrays.
     * Backgrounds and dates are optional. The owner is always the current local user, not a value
     * from the JSON.
     */
    public BusinessCard createBusinessCardFromServerAnswer(Context context, JsonObject bcJson) {
        BusinessCard businessCard =  BusinessCard.fromJson(bcJson);

        businessCard.setRemoteId(bcJson.get("id").getAsString());
        businessCard.setOwner(LocalUserManager.getCurrentUser());

        JsonArray obverseJson = bcJson.get("obverse").getAsJsonArray();
        JsonArray reverseJson = bcJson.get("reverse").getAsJsonArray();

        // The card itself is passed in, so each editor object is built against this card for its
        // side.
        List<BusinessCardEditorObject> obverse = bcEditorObjectFactory.retrieveEditorObjectsFromJsonArray(context, obverseJson, BcSite.OBVERSE, businessCard);
        List<BusinessCardEditorObject> reverse = bcEditorObjectFactory.retrieveEditorObjectsFromJsonArray(context, reverseJson, BcSite.REVERSE, businessCard);

        retrieveBackgrounds(bcJson, businessCard);
        retrieveDates(bcJson, businessCard);

        businessCard.setObverseBcEditorObjects(obverse);
        businessCard.setReverseBcEditorObjects(reverse);


        return businessCard;
    }

    /**
     * Each date is read independently. An absent, JSON-null or unparseable value sets that date to
     * null and overwrites whatever the card held.
     */
    private void retrieveDates(JsonObject bcJson, BusinessCard businessCard) {
        DateTime subscribedAt = null;
        if(checkKeyExistsAndIsNotNull(bcJson, "subscribed_at")) {
            subscribedAt = getDateFromString(bcJson.get("subscribed_at").getAsString());
        }
        DateTime createdAt = null;
        if(checkKeyExistsAndIsNotNull(bcJson, "created_at")) {
            createdAt = getDateFromString(bcJson.get("created_at").getAsString());
        }
        DateTime updatedAt = null;
        if(checkKeyExistsAndIsNotNull(bcJson, "updated_at")) {
            updatedAt = getDateFromString(bcJson.get("updated_at").getAsString());
        }
        businessCard.setSubscribedAt(subscribedAt);
        businessCard.setCreatedAt(createdAt);
        businessCard.setUpdatedAt(updatedAt);
    }

    /**
     * has() alone is not enough, because a key can be present with an explicit JSON null.
     */
    private boolean checkKeyExistsAndIsNotNull(JsonObject bcJson, String key) {
        return bcJson.has(key) && !bcJson.get(key).isJsonNull();
    }

    private DateTime getDateFromString(String dateString) {
        DateTime date = null;
        try {
            // The English locale makes any textual fields in the REST pattern parse the same
            // whatever the device locale is.
            DateTimeFormatter formatter = DateTimeFormat.forPattern(DefaultValues.REST_DATE_PATTERN).withLocale(Locale.ENGLISH);
            date = DateTime.parse(dateString, formatter);
        }
        catch (IllegalArgumentException e) {
            Log.e("insBC", e.getMessage(), e);
        }
        return date;
    }


    /**
     * An absent or JSON-null key leaves the card's current background unchanged, unlike the
     * dates, which are reset.
     */
    private void retrieveBackgrounds(JsonObject bcJson, BusinessCard businessCard) {
        Optional<BackgroundPhoto> backgroundObverse = retrieveBackground(bcJson, "background_obverse");
        if(backgroundObverse.isPresent()) {
            businessCard.setBackgroundObverse(backgroundObverse.get());
        }
        Optional<BackgroundPhoto> backgroundReverse = retrieveBackground(bcJson, "background_reverse");
        if(backgroundReverse.isPresent()) {
            businessCard.setBackgroundReverse(backgroundReverse.get());
        }
    }

    /**
     * Whenever the key holds a value, a photo is returned: the stored one for that remote id,
     * otherwise a new placeholder. A failed lookup also falls back to a placeholder.
     */
    private Optional<BackgroundPhoto> retrieveBackground(JsonObject bcJson, String key) {
        Optional<BackgroundPhoto> result;
        if(checkKeyExistsAndIsNotNull(bcJson, key)) {
            String backgroundRemoteId = bcJson.get(key).getAsString();


            BackgroundPhoto rezult;
            try {
                // A stored photo with this remote id is reused, so repeated server answers do not
                // create duplicate rows.
                Optional<BackgroundPhoto> backgroundPhotoOptional =  backgroundPhotoRepository.getByRemoteId(backgroundRemoteId);
                if (backgroundPhotoOptional.isPresent()) {
                    rezult = backgroundPhotoOptional.get();
                } else {
                    rezult = createBackgroundPhoto(backgroundRemoteId);
                }
            }
            catch (SQLException e) {
                Log.e("insBC", e.getMessage(), e);
                rezult = createBackgroundPhoto(backgroundRemoteId);
            }
            result = Optional.of(rezult);
        }
        else {
            result = Optional.absent();
        }
        return result;
    }

    /**
     * The placeholder holds only the remote id and is marked not downloaded. If the insert fails,
     * the error is logged and the unsaved photo is still returned.
     */
    private BackgroundPhoto createBackgroundPhoto(String remoteId) {
        BackgroundPhoto backgroundPhoto = new BackgroundPhoto();
        backgroundPhoto.setRemoteId(remoteId);
        backgroundPhoto.setDownloaded(false);
        try {
            backgroundPhotoRepository.insert(backgroundPhoto);
        }
        catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
        }
        return backgroundPhoto;
    }

    /**
     * Null input is ignored without feedback. This path expects a phone card; parse failures and
     * other cards are logged and shown as a short toast.
     */
    public static void createBcFromQrCode(String result, Activity activity) {
        if (result != null) {
            try {
                // A card sent under "mbc" fails this cast, and the ClassCastException joins the
                // parse failures in the catch below.
                PhoneBusinessCard phoneBusinessCard = (PhoneBusinessCard) BusinessCardFactory
                        .createBusinessCardFromJsonSharable(result);
                CommonShareOperations.launchVisualPreviewActivity(activity, phoneBusinessCard, BcSourceEnum.QR_CODE, false);
            } catch (JsonParseException | ClassCastException e) {
                Log.e("insBC", e.getMessage(), e);
                Toast.makeText(activity, activity.getText(R.string.cant_read_bc_from_qr_code), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
