/*
 * Turns a JSON array that describes items on a business card into editor objects: text fields,
 * social-network link icons and pictures, all for one BcSite. Each element is read for its integer
 * type index and its coordinates. These are bundled into a BcEditorObjectPrefs, and a switch
 * passes them to the matching constructor along with text, link or picture settings parsed from
 * the same element. Picture elements also load a Photo through PhotoLoaderFacade, save it through
 * the injected repository and may set it on the card, so building the list can change the
 * BusinessCard passed in. Elements that yield no object are left out of the result.
 */
package com.talverix.insbc.factory;

import android.content.Context;
import android.util.Log;

import com.google.common.base.Optional;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talverix.insbc.api.repository.IPhotoRepository;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.editor.domain.picture.LogoPicture;
import com.talverix.insbc.editor.domain.picture.LogoReversePicture;
import com.talverix.insbc.editor.domain.picture.PhotoPicture;
import com.talverix.insbc.editor.domain.picture.Picture;
import com.talverix.insbc.editor.domain.social.FacebookLinkPicture;
import com.talverix.insbc.editor.domain.social.GooglePlusLinkPicture;
import com.talverix.insbc.editor.domain.social.LinkedinLinkPicture;
import com.talverix.insbc.editor.domain.social.SkypeLinkPicture;
import com.talverix.insbc.editor.domain.social.TwitterLinkPicture;
import com.talverix.insbc.editor.domain.social.YouTubeLinkPicture;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.LinkPicturePrefs;
import com.talverix.insbc.editor.domain.structure.PicturePrefs;
import com.talverix.insbc.editor.domain.structure.TextPrefs;
import com.talverix.insbc.editor.domain.text.BranchText;
import com.talverix.insbc.editor.domain.text.CityText;
import com.talverix.insbc.editor.domain.text.CompanyNameText;
import com.talverix.insbc.editor.domain.text.CountryText;
import com.talverix.insbc.editor.domain.text.DegreeText;
import com.talverix.insbc.editor.domain.text.DescriptionText;
import com.talverix.insbc.editor.domain.text.EmailText;
import com.talverix.insbc.editor.domain.text.FaxText;
import com.talverix.insbc.editor.domain.text.FirstNameText;
import com.talverix.insbc.editor.domain.text.LandlinePhoneNumberText;
import com.talverix.insbc.editor.domain.text.MobilePhoneText;
import com.talverix.insbc.editor.domain.text.MottoText;
import com.talverix.insbc.editor.domain.text.PostText;
import com.talverix.insbc.editor.domain.text.StateText;
import com.talverix.insbc.editor.domain.text.StreetAddressText;
import com.talverix.insbc.editor.domain.text.SurnameText;
import com.talverix.insbc.editor.domain.text.VatinText;
import com.talverix.insbc.editor.domain.text.WebsiteText;
import com.talverix.insbc.editor.domain.text.WorksiteText;
import com.talverix.insbc.enums.FontType;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.facade.PhotoLoaderFacade;
import com.talverix.insbc.utils.ColorUtils;
import com.talverix.insbc.utils.InsBCApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BcEditorObjectFactory {

    /**
     * Filled by insBCApplication.inject(this) in the constructor; retrievePicture relies on it
     * being set before any picture element is parsed.
     */
    @Inject
    IPhotoRepository photoRepository;
    private PhotoLoaderFacade photoLoaderFacade;

    public BcEditorObjectFactory(InsBCApplication insBCApplication) {
        // Injection runs first so photoRepository is ready by the time any public method is
        // called.
        insBCApplication.inject(this);
        photoLoaderFacade = new PhotoLoaderFacade(insBCApplication);
    }

    /**
     * Returns objects in array order, one per element that produced an object. Elements of an
     * unknown type, pictures without "image_id" and pictures whose save failed are skipped, so the
     * list can be shorter than the array. An empty array gives an empty list.
     */
    public List<BusinessCardEditorObject> retrieveEditorObjectsFromJsonArray(Context context, JsonArray array, BcSite bcSite, BusinessCard businessCard) {
        List<BusinessCardEditorObject> editorObjects = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // Every element must be a JSON object; Gson's getAsJsonObject throws for anything
            // else, which aborts the whole call.
            JsonObject jsonObject = array.get(i).getAsJsonObject();
            Optional<BusinessCardEditorObject> bcEditorObject =
                    retrieveEditorObjectFromJsonObject(context, jsonObject, bcSite, businessCard);
            // Absent results come from createEditorObjectForEnum returning null.
            if (bcEditorObject.isPresent()) {
                editorObjects.add(bcEditorObject.get());
            }
        }
        return editorObjects;
    }

    private Optional<BusinessCardEditorObject> retrieveEditorObjectFromJsonObject(Context context, JsonObject jsonObject, BcSite bcSite, BusinessCard businessCard) {
        // "content_name" holds an index into BcEditorObjectType.values(), not a name. A missing
        // key or an index outside the enum throws instead of skipping the element, and reordering
        // the enum constants changes what stored indexes mean.
        int objectTypeOrdinal = jsonObject.get("content_name").getAsInt();
        BcEditorObjectType objectType = BcEditorObjectType.values()[objectTypeOrdinal];
        // Coordinates are read for every type, so "x", "y" and "z" must be present even on
        // elements that are later dropped.
        Coordinates coordinates = retrieveCoordinates(jsonObject);
        BcEditorObjectPrefs prefs =
                new BcEditorObjectPrefs(objectType, bcSite, businessCard, coordinates);
        // A null from the switch becomes an empty Optional, which the caller skips.
        return Optional.fromNullable(createEditorObjectForEnum(context, jsonObject, prefs));
    }

    private static Coordinates retrieveCoordinates(JsonObject jsonObject) {
        float x = jsonObject.get("x").getAsFloat();
        float y = jsonObject.get("y").getAsFloat();
        // z is read as an int while x and y are floats.
        int z = jsonObject.get("z").getAsInt();
        return new Coordinates(x, y, z);
    }

    /**
     * Returns null for a type the switch does not handle, and also when retrievePicture produces
     * no picture.
     */
    private BusinessCardEditorObject createEditorObjectForEnum(Context context, JsonObject jsonObject, BcEditorObjectPrefs prefs) {
        BusinessCardEditorObject object;
        BcEditorObjectType objectType = prefs.objectType;
        switch (objectType) {
            case COMPANY_NAME:
                // Text types all take the same TextPrefs parsed from this element, so each
                // requires "font_type", "font_size" and "color".
                object = new CompanyNameText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case FIRST_NAME:
                object = new FirstNameText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case SURNAME:
                object = new SurnameText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case LANDLINE_PHONE_NUMBER:
                object = new LandlinePhoneNumberText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case MOBILE_PHONE_NUMBER:
                object = new MobilePhoneText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case FAX:
                object = new FaxText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case STREET_ADDRESS:
                object = new StreetAddressText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case STATE:
                object = new StateText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case POSTCODE:
                object = new PostText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case CITY:
                object = new CityText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case COUNTRY:
                object = new CountryText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case EMAIL:
                object = new EmailText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case WEBSITE:
                object = new WebsiteText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case FACEBOOK:
                // Link icons get picture size plus an optional color and also need the Android
                // Context.
                object = new FacebookLinkPicture(prefs.businessCard, prefs.bcSite, prefs.coordinates,
                        retrieveLinkPicturePrefs(jsonObject), context);
                break;
            case GOOGLE_PLUS:
                object = new GooglePlusLinkPicture(prefs.businessCard, prefs.bcSite, prefs.coordinates,
                        retrieveLinkPicturePrefs(jsonObject), context);
                break;
            case TWITTER:
                object = new TwitterLinkPicture(prefs.businessCard, prefs.bcSite, prefs.coordinates,
                        retrieveLinkPicturePrefs(jsonObject), context);
                break;
            case LINKEDIN:
                object = new LinkedinLinkPicture(prefs.businessCard, prefs.bcSite, prefs.coordinates,
                        retrieveLinkPicturePrefs(jsonObject), context);
                break;
            case YOUTUBE:
                object = new YouTubeLinkPicture(prefs.businessCard, prefs.bcSite, prefs.coordinates,
                        retrieveLinkPicturePrefs(jsonObject), context);
                break;
            case SKYPE:
                object = new SkypeLinkPicture(prefs.businessCard, prefs.bcSite, prefs.coordinates,
                        retrieveLinkPicturePrefs(jsonObject), context);
                break;
            case DEGREE:
                object = new DegreeText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case WORKSITE:
                object = new WorksiteText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case VATIN:
                object = new VatinText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case DESCRIPTION:
                object = new DescriptionText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case BRANCH:
                object = new BranchText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            case LOGO:
                // The three picture types share retrievePicture, which picks the subclass from the
                // type passed in.
                object = retrievePicture(jsonObject, prefs, BcEditorObjectType.LOGO);
                break;
            case LOGO_REVERSE:
                object = retrievePicture(jsonObject, prefs, BcEditorObjectType.LOGO_REVERSE);
                break;
            case PHOTO:
                object = retrievePicture(jsonObject, prefs, BcEditorObjectType.PHOTO);
                break;
            case MOTTO:
                object = new MottoText(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrieveTextPrefs(jsonObject));
                break;
            default:
                // Any enum constant without a case ends here and yields no object.
                object = null;
                break;
        }
        return object;
    }

    /**
     * Returns null when the element has no "image_id" or when saving the photo fails; otherwise it
     * returns a picture whose size comes from "width" and "height".
     */
    private BusinessCardEditorObject retrievePicture(JsonObject jsonObject, BcEditorObjectPrefs prefs, BcEditorObjectType type) {
        Picture picture = null;
        if (jsonObject.has("image_id")) {
            String remoteId = jsonObject.get("image_id").getAsString();
            // The photo is stored through the repository before the card is touched, so a failed
            // save leaves the card unchanged.
            Photo photo = photoLoaderFacade.retrievePhotoEntity(remoteId);
            try {
                photoRepository.insertOrUpdate(photo);
            } catch (SQLException e) {
                // The error is logged and null is returned (picture is still null here), so this
                // element is dropped without aborting the rest of the array.
                Log.e("insBC", e.getMessage(), e);
                return picture;
            }
            // Only PHOTO and LOGO are tested; any other type falls through to the reverse logo,
            // which is correct only because the switch passes no other picture type.
            if (type == BcEditorObjectType.PHOTO) {
                setPhoto(prefs, remoteId, photo);
                picture = new PhotoPicture(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrievePicturePrefs(jsonObject));
            } else if (type == BcEditorObjectType.LOGO) {
                setLogo(prefs, remoteId, photo);
                picture = new LogoPicture(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrievePicturePrefs(jsonObject));
            } else {
                setLogoRevers(prefs, remoteId, photo);
                picture = new LogoReversePicture(prefs.businessCard, prefs.bcSite, prefs.coordinates, retrievePicturePrefs(jsonObject));
            }

        }
        return picture;
    }

    /**
     * Replaces the card's photo only when it has none or its remote id differs from remoteId. If
     * the ids match, the card keeps its existing Photo instance even though the newly loaded one
     * was just saved.
     */
    private void setPhoto(BcEditorObjectPrefs prefs, String remoteId, Photo photo) {
        // remoteId is the receiver of equals, so a stored photo with a null remote id counts as
        // different and gets replaced.
        if (prefs.businessCard.getPhoto() == null || !remoteId.equals(prefs.businessCard.getPhoto().getRemoteId())) {
            prefs.businessCard.setPhoto(photo);
        }
    }

    /**
     * Same rule as setPhoto, applied to the card's logo.
     */
    private void setLogo(BcEditorObjectPrefs prefs, String remoteId, Photo photo) {
        if (prefs.businessCard.getLogo() == null || !remoteId.equals(prefs.businessCard.getLogo().getRemoteId())) {
            prefs.businessCard.setLogo(photo);
        }
    }

    /**
     * Same rule as setPhoto, applied to the card's reverse logo.
     */
    private void setLogoRevers(BcEditorObjectPrefs prefs, String remoteId, Photo photo) {
        if (prefs.businessCard.getLogoReverse() == null || !remoteId.equals(prefs.businessCard.getLogoReverse().getRemoteId())) {
            prefs.businessCard.setLogoReverse(photo);
        }
    }

    /**
     * "font_type", "font_size" and "color" are required; a missing key makes get return null and
     * the chained call throws.
     */
    private static TextPrefs retrieveTextPrefs(JsonObject jsonObject) {
        int fontTypeOrdinal = jsonObject.get("font_type").getAsInt();
        // Like "content_name", "font_type" is an index into the enum's declaration order.
        FontType fontType = FontType.values()[fontTypeOrdinal];
        float fontSize = jsonObject.get("font_size").getAsFloat();
        String colorHex = jsonObject.get("color").getAsString();
        int color = ColorUtils.hexToColor(colorHex);
        // The style flags are optional and default to false when the key is absent.
        boolean bold = jsonObject.has("bold") && jsonObject.get("bold").getAsBoolean();
        boolean italic = jsonObject.has("italic") && jsonObject.get("italic").getAsBoolean();
        // The JSON key is "underline", while the setter is named setUnderlined.
        boolean underlined = jsonObject.has("underline") && jsonObject.get("underline").getAsBoolean();
        TextPrefs textPrefs = new TextPrefs(color, fontSize, fontType);
        textPrefs.setItalicized(italic);
        textPrefs.setBolded(bold);
        textPrefs.setUnderlined(underlined);
        return textPrefs;
    }

    /**
     * Unlike text prefs, the color here is optional, and size falls back to zero through
     * retrievePicturePrefs.
     */
    private static LinkPicturePrefs retrieveLinkPicturePrefs(JsonObject jsonObject) {
        PicturePrefs picturePrefs = retrievePicturePrefs(jsonObject);
        // When "color" is absent, a fixed default hex string is used, so hexToColor always
        // receives a value.
        String colorHex = jsonObject.has("color") ? jsonObject.get("color").getAsString() : "#FF000000";
        return new LinkPicturePrefs(picturePrefs, ColorUtils.hexToColor(colorHex));
    }

    /**
     * A missing "width" or "height" becomes 0, so an element with neither key gives a 0 by 0 size
     * instead of throwing.
     */
    private static PicturePrefs retrievePicturePrefs(JsonObject jsonObject) {
        float width = jsonObject.has("width") ? jsonObject.get("width").getAsFloat() : 0;
        float height = jsonObject.has("height") ? jsonObject.get("height").getAsFloat() : 0;
        return new PicturePrefs(width, height);
    }

    /**
     * Carries the four per-element values from retrieveEditorObjectFromJsonObject into the switch
     * and retrievePicture. businessCard is the caller's card, so the photo setters act on that
     * same object.
     */
    private static class BcEditorObjectPrefs {
        BcEditorObjectType objectType;
        BcSite bcSite;
        BusinessCard businessCard;
        Coordinates coordinates;

        private BcEditorObjectPrefs(BcEditorObjectType objectType, BcSite bcSite, BusinessCard businessCard, Coordinates coordinates) {
            this.objectType = objectType;
            this.bcSite = bcSite;
            this.businessCard = businessCard;
            this.coordinates = coordinates;
        }
    }
}
