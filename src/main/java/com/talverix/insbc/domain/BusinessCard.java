/*
 * Models a business card as an ORMLite row with plain text columns, foreign photo and background
 * rows that are refreshed on load, and one serialized list of editor objects per side. Text fields
 * are reached through their own accessors or by BcEditorObjectType through getField and setField.
 * fromJson, toJsonTree, clearFieldsFromTemplateNames and prepareShareIntent loop over those types
 * in form order. The editor-object methods keep each side's list index equal to the object's z and
 * mirror that order onto the stacking of the views in their layout. The sharing methods build mini
 * cards and Intents from the current field values.
 */
package com.talverix.insbc.domain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talverix.insbc.api.domain.IDesignableBusinessCard;
import com.talverix.insbc.api.domain.ISubscribableBusinessCard;
import com.talverix.insbc.database.SerializableCollectionsType;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.enums.bc.BcEditorObjectGenerateType;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.enums.bc.BcSourceEnum;
import com.talverix.insbc.template.MiniBusinessCardTemplateOperations;
import com.talverix.insbc.values.BusinessCardEditorValues;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * A business card: its text fields, pictures, backgrounds and the editor objects laid out on each
 * side. In each side's list the index is the drawing order and equals the object's z.
 */
public class BusinessCard extends BasicEntity implements Serializable, IDesignableBusinessCard, ISubscribableBusinessCard {

    /**
     * The values BusinessCardEditorValues.generateBcEditorObject shows in empty phone, website
     * and email fields; other empty fields show their label.
     */
    private static final String PHONE_PLACEHOLDER = "+48 111 222 333";
    /**
     * The placeholders are matched exactly, so a user who types the same text has it cleared as
     * well.
     */
    private static final String WEBSITE_PLACEHOLDER = "www.cards.example";
    private static final String EMAIL_PLACEHOLDER = "info@cards.example";

    /**
     * The server's id, separate from the local generated id. It is copied into mini cards and
     * exposed through getRemoteId.
     */
    @DatabaseField
    private String remoteId;
    /**
     * Sent as template_id by toJsonTree and read back by fromJson.
     */
    @DatabaseField
    private String templateId;
    /**
     * JSON carries the ordinal, so reordering the enum's constants changes which value a server
     * number maps to.
     */
    @DatabaseField
    private BcOwnershipEnum ownership;
    /**
     * Set only by the mini-card constructor and by fromJson, since no setter exists.
     */
    @DatabaseField
    private BcSourceEnum source;
    @DatabaseField
    private DateTime subscribedAt;
    @DatabaseField
    private BcEditorObjectGenerateType bcEditorObjectGenerateType;
    /**
     * foreignAutoRefresh loads the owner row together with the card. Only a setter is exposed
     * here.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private User owner;

    /**
     * Each text field from here to description maps to one BcEditorObjectType in getField and
     * setField. A new field must be added to both switches, or fromJson, toJsonTree,
     * clearFieldsFromTemplateNames and prepareShareIntent will skip it.
     */
    @DatabaseField
    private String firstName;
    @DatabaseField
    private String surname;
    @DatabaseField
    private String degree;
    @DatabaseField
    private String motto;
    @DatabaseField
    private String streetAddress;
    @DatabaseField
    private String country;
    @DatabaseField
    private String state;
    @DatabaseField
    private String city;
    @DatabaseField
    private String postcode;
    @DatabaseField
    private String vatin;
    @DatabaseField
    private String companyName;
    @DatabaseField
    private String branch;
    @DatabaseField
    private String worksite;
    @DatabaseField
    private String mobilePhoneNumber;
    @DatabaseField
    private String landlinePhoneNumber;
    @DatabaseField
    private String fax;
    @DatabaseField
    private String email;
    @DatabaseField
    private String facebook;
    @DatabaseField
    private String googlePlus;
    @DatabaseField
    private String skype;
    @DatabaseField
    private String twitter;
    @DatabaseField
    private String website;
    @DatabaseField
    private String linkedin;
    @DatabaseField
    private String youtube;
    @DatabaseField
    private String description;

    /**
     * Only the referenced row's id is stored. foreignAutoRefresh loads each non-null reference
     * with one extra query when the card is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Photo logo;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Photo logoReverse;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Photo photo;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Photo obverseImage;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Photo reverseImage;
    /**
     * Backgrounds come from BackgroundPhoto's own table, and setBackground(BackgroundPhoto) can
     * point both sides at the same row.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private BackgroundPhoto backgroundObverse;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private BackgroundPhoto backgroundReverse;

    /**
     * Stored as serialized blobs, so the lists set must be serializable (ArrayList). The objects'
     * back-reference to the card is transient: after loading or deserializing,
     * restoreReferencesInBCEditorObjects must be called.
     */
    @DatabaseField(persisterClass = SerializableCollectionsType.class)
    private List<BusinessCardEditorObject> obverseBcEditorObjects = new ArrayList<>();
    @DatabaseField(persisterClass = SerializableCollectionsType.class)
    private List<BusinessCardEditorObject> reverseBcEditorObjects = new ArrayList<>();

    /**
     * ORMLite needs a no-argument constructor to build rows, and fromJson uses it too.
     */
    public BusinessCard() {
    }

    /**
     * A card shown for a scanned or received mini card: its few fields laid out on the obverse
     * with the default template.
     */
    public BusinessCard(MiniBusinessCard miniBusinessCard, Activity activity, BcSourceEnum source) {
        // Only the id, the names and the mobile phone come from the mini card. Every other text
        // field stays null.
        this.remoteId = miniBusinessCard.getMiniRemoteId();
        this.firstName = miniBusinessCard.getMiniFirstName();
        this.surname = miniBusinessCard.getMiniSurname();
        this.mobilePhoneNumber = miniBusinessCard.getMiniPhone();
        this.source = source;
        // Receives this card before the constructor returns. Source and the four fields above are
        // already set by then.
        MiniBusinessCardTemplateOperations.createBcEditorObjectsOnBcCreatedFromMini(this, activity);
    }

    /**
     * Reads the text fields, template_id, ownership and source; "id", dates, editor objects and
     * backgrounds are left to BusinessCardFactory.
     */
    public static BusinessCard fromJson(JsonObject json) {
        BusinessCard businessCard = new BusinessCard();
        // A missing key, JSON null, an object or an array gives null here and leaves the field
        // untouched. Types without a text field are ignored by setField.
        for (BcEditorObjectType type : BusinessCardEditorValues.getListBcEditorObjectsTypeInOrderForForm()) {
            String value = getString(json, jsonKey(type));
            if (value != null) {
                businessCard.setField(type, value);
            }
        }
        businessCard.templateId = getString(json, "template_id");
        String ownership = getString(json, "ownership");
        if (ownership != null) {
            // getAsString accepts both a number and a numeric string, so 1 and "1" both select the
            // second constant. Non-numeric text throws NumberFormatException, and an ordinal past
            // the last constant throws ArrayIndexOutOfBoundsException.
            businessCard.ownership = BcOwnershipEnum.values()[Integer.parseInt(ownership)];
        }
        String source = getString(json, "source");
        if (source != null) {
            businessCard.source = BcSourceEnum.values()[Integer.parseInt(source)];
        }
        return businessCard;
    }

    /**
     * The card's own part of the server JSON: filled text fields in snake_case, template_id,
     * ownership and source as ordinals.
     */
    public JsonElement toJsonTree() {
        JsonObject json = new JsonObject();
        // Null fields are left out, but empty strings are sent, such as those written by
        // clearFieldsFromTemplateNames.
        for (BcEditorObjectType type : BusinessCardEditorValues.getListBcEditorObjectsTypeInOrderForForm()) {
            String value = getField(type);
            if (value != null) {
                json.addProperty(jsonKey(type), value);
            }
        }
        if (templateId != null) {
            json.addProperty("template_id", templateId);
        }
        if (ownership != null) {
            // Written as JSON numbers, which fromJson reads back through getAsString.
            json.addProperty("ownership", ownership.ordinal());
        }
        if (source != null) {
            json.addProperty("source", source.ordinal());
        }
        return json;
    }

    /**
     * The JSON key of a text field is its type's name in lower case, e.g. "google_plus".
     */
    private static String jsonKey(BcEditorObjectType type) {
        // Locale.ENGLISH keeps the key the same on devices whose default locale maps case
        // differently, such as Turkish with the letter I.
        return type.name().toLowerCase(Locale.ENGLISH);
    }

    private static String getString(JsonObject json, String key) {
        JsonElement element = json.get(key);
        // Numbers and booleans come back as their text. Absent keys, JSON null, objects and arrays
        // give null.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    /**
     * Returns null for types without a text field (pictures, backgrounds, NONE).
     */
    public String getField(BcEditorObjectType type) {
        // Lists the 25 text-field types, one for each text column. A null type throws
        // NullPointerException at the switch.
        switch (type) {
            case COMPANY_NAME: return companyName;
            case FIRST_NAME: return firstName;
            case SURNAME: return surname;
            case LANDLINE_PHONE_NUMBER: return landlinePhoneNumber;
            case MOBILE_PHONE_NUMBER: return mobilePhoneNumber;
            case FAX: return fax;
            case STREET_ADDRESS: return streetAddress;
            case POSTCODE: return postcode;
            case CITY: return city;
            case COUNTRY: return country;
            case EMAIL: return email;
            case WEBSITE: return website;
            case FACEBOOK: return facebook;
            case GOOGLE_PLUS: return googlePlus;
            case TWITTER: return twitter;
            case LINKEDIN: return linkedin;
            case YOUTUBE: return youtube;
            case SKYPE: return skype;
            case DEGREE: return degree;
            case WORKSITE: return worksite;
            case VATIN: return vatin;
            case DESCRIPTION: return description;
            case BRANCH: return branch;
            case MOTTO: return motto;
            case STATE: return state;
            default: return null;
        }
    }

    /**
     * Ignores types without a text field.
     */
    public void setField(BcEditorObjectType type, String value) {
        // Mirrors getField case by case, so the two switches must be kept in step.
        switch (type) {
            case COMPANY_NAME: companyName = value; break;
            case FIRST_NAME: firstName = value; break;
            case SURNAME: surname = value; break;
            case LANDLINE_PHONE_NUMBER: landlinePhoneNumber = value; break;
            case MOBILE_PHONE_NUMBER: mobilePhoneNumber = value; break;
            case FAX: fax = value; break;
            case STREET_ADDRESS: streetAddress = value; break;
            case POSTCODE: postcode = value; break;
            case CITY: city = value; break;
            case COUNTRY: country = value; break;
            case EMAIL: email = value; break;
            case WEBSITE: website = value; break;
            case FACEBOOK: facebook = value; break;
            case GOOGLE_PLUS: googlePlus = value; break;
            case TWITTER: twitter = value; break;
            case LINKEDIN: linkedin = value; break;
            case YOUTUBE: youtube = value; break;
            case SKYPE: skype = value; break;
            case DEGREE: degree = value; break;
            case WORKSITE: worksite = value; break;
            case VATIN: vatin = value; break;
            case DESCRIPTION: description = value; break;
            case BRANCH: branch = value; break;
            case MOTTO: motto = value; break;
            case STATE: state = value; break;
            default: break;
        }
    }

    /**
     * Empties every field that still holds the placeholder the editor put there (the field's
     * label, or the sample phone, website or email), so the editor drops those texts on save.
     */
    public void clearFieldsFromTemplateNames(Activity activity) {
        for (BcEditorObjectType type : BusinessCardEditorValues.getListBcEditorObjectsTypeInOrderForForm()) {
            String value = getField(type);
            // Only exact, case-sensitive matches are cleared. A fax holding the phone placeholder
            // becomes empty, but the same text with an added space is kept.
            if (value != null && (value.equals(BusinessCardEditorValues.getStringValue(type, activity))
                    || value.equals(getPlaceholder(type)))) {
                // Set to an empty string rather than null, so toJsonTree still sends the key, with
                // an empty value.
                setField(type, "");
            }
        }
    }

    private static String getPlaceholder(BcEditorObjectType type) {
        // The three phone types share one sample number. For any other type this returns null, so
        // value.equals finds no match and only the label is compared.
        switch (type) {
            case LANDLINE_PHONE_NUMBER:
            case MOBILE_PHONE_NUMBER:
            case FAX:
                return PHONE_PLACEHOLDER;
            case WEBSITE:
                return WEBSITE_PLACEHOLDER;
            case EMAIL:
                return EMAIL_PLACEHOLDER;
            default:
                return null;
        }
    }

    /*------------------------------------- Editor objects --------------------------------------*/

    @Override
    public List<BusinessCardEditorObject> getBcEditorObjects(BcSite site) {
        // Any site other than REVERSE, null included, selects the obverse list. The live list is
        // returned, so callers that change it change the card.
        return BcSite.REVERSE == site ? reverseBcEditorObjects : obverseBcEditorObjects;
    }

    public List<BusinessCardEditorObject> getObverseBcEditorObjects() {
        return obverseBcEditorObjects;
    }

    public void setObverseBcEditorObjects(List<BusinessCardEditorObject> obverseBcEditorObjects) {
        // Stores the list given. z values and the objects' back-references to the card are not
        // renumbered or restored here.
        this.obverseBcEditorObjects = obverseBcEditorObjects;
    }

    public List<BusinessCardEditorObject> getReverseBcEditorObjects() {
        return reverseBcEditorObjects;
    }

    public void setReverseBcEditorObjects(List<BusinessCardEditorObject> reverseBcEditorObjects) {
        this.reverseBcEditorObjects = reverseBcEditorObjects;
    }

    /**
     * The first object of the given type on that side, or null.
     */
    public BusinessCardEditorObject getBcEditorObject(BcSite site, BcEditorObjectType type) {
        // Scans in list order, so the match with the lowest z wins.
        for (BusinessCardEditorObject editorObject : getBcEditorObjects(site)) {
            if (type == editorObject.getEditorType()) {
                return editorObject;
            }
        }
        return null;
    }

    /**
     * Adds the object on top of the side; its view was added last to the layout, so it is on top
     * there too.
     */
    public void insertOn(BcSite site, BusinessCardEditorObject editorObject) {
        // Assumes the existing z values already equal the indexes. With three objects at z 0 to 2,
        // the new one gets z 3.
        List<BusinessCardEditorObject> editorObjects = getBcEditorObjects(site);
        editorObjects.add(editorObject);
        editorObject.setZ(editorObjects.size() - 1);
    }

    @Override
    public boolean removeEditorObject(BusinessCardEditorObject editorObject, BcSite site) {
        // remove matches by equals. The side is renumbered even when nothing was found, and false
        // is then returned.
        boolean removed = getBcEditorObjects(site).remove(editorObject);
        renumberZ(site);
        return removed;
    }

    public boolean isAddedAnyEditorObject() {
        return !obverseBcEditorObjects.isEmpty() || !reverseBcEditorObjects.isEmpty();
    }

    public void bringEditorObjectToBack(BusinessCardEditorObject editorObject, BcSite site) {
        // Index 0 is the bottom of the stack.
        moveEditorObject(editorObject, site, 0);
    }

    public void bringEditorObjectToFront(BusinessCardEditorObject editorObject, BcSite site) {
        // The target is taken before removal. With 3 objects it is 2, which after removal equals
        // the list size, so the object is appended last.
        moveEditorObject(editorObject, site, getBcEditorObjects(site).size() - 1);
    }

    public void bringEditorObjectLower(BusinessCardEditorObject editorObject, BcSite site) {
        // For an object not on this side, indexOf gives -1 and the target becomes -2.
        // moveEditorObject then returns early because the removal fails.
        moveEditorObject(editorObject, site, getBcEditorObjects(site).indexOf(editorObject) - 1);
    }

    public void bringEditorObjectUpper(BusinessCardEditorObject editorObject, BcSite site) {
        // For the top object the target is one past the end after removal. The clamp puts it back
        // last, so nothing moves.
        moveEditorObject(editorObject, site, getBcEditorObjects(site).indexOf(editorObject) + 1);
    }

    /**
     * Moves the object to the given place in the side's list, then puts the views of that side
     * in the same order in their layout (each brought to front in turn).
     */
    private void moveEditorObject(BusinessCardEditorObject editorObject, BcSite site, int newIndex) {
        List<BusinessCardEditorObject> editorObjects = getBcEditorObjects(site);
        if (!editorObjects.remove(editorObject)) {
            return;
        }
        // Clamped against the size after removal, and negative targets become 0. Moving the first
        // of 4 objects to index 3 removes it, then inserts at min(3, 3) = 3, which is the end.
        editorObjects.add(Math.max(0, Math.min(newIndex, editorObjects.size())), editorObject);
        renumberZ(site);
        // Bringing each view forward in ascending list order leaves the last object on top, so the
        // stacking in the layout matches the list. Views without a parent are skipped.
        for (BusinessCardEditorObject object : editorObjects) {
            View view = object.getView();
            if (view != null && view.getParent() != null) {
                view.bringToFront();
            }
        }
    }

    private void renumberZ(BcSite site) {
        List<BusinessCardEditorObject> editorObjects = getBcEditorObjects(site);
        // Makes z equal the index for every object, closing the gaps left by removals and moves.
        for (int i = 0; i < editorObjects.size(); i++) {
            editorObjects.get(i).setZ(i);
        }
    }

    /**
     * Writes the views' positions and contents back into the objects of both sides; objects of a
     * side never shown keep what they had.
     */
    public void saveAllEditorObjectsChanges() {
        for (BcSite site : BcSite.values()) {
            List<BusinessCardEditorObject> editorObjects = getBcEditorObjects(site);
            for (int i = 0; i < editorObjects.size(); i++) {
                BusinessCardEditorObject editorObject = editorObjects.get(i);
                // Objects whose view was never built take their index as z directly. The others
                // pass their index to saveViewChanges, so z follows list order either way.
                if (editorObject.getView() != null) {
                    editorObject.saveViewChanges(i);
                } else {
                    editorObject.setZ(i);
                }
            }
        }
    }

    /**
     * Sets this card as the owner of every object on both sides. Calling it again only sets the
     * same reference again.
     */
    public void restoreReferencesInBCEditorObjects() {
        for (BcSite site : BcSite.values()) {
            for (BusinessCardEditorObject editorObject : getBcEditorObjects(site)) {
                editorObject.setBusinessCard(this);
            }
        }
    }

    /**
     * Updates only the given side. Objects on the other side keep whatever activity they had.
     */
    public void setActivityForEditorObjects(Activity activity, BcSite site) {
        for (BusinessCardEditorObject editorObject : getBcEditorObjects(site)) {
            editorObject.setActivity(activity);
        }
    }

    public void generateEditorObjectsForPreviewOnBusinessCard(BcSite site, Activity activity, ImageView bcBackground, RelativeLayout layout) {
        // Views are generated from the lowest z to the highest.
        for (BusinessCardEditorObject editorObject : sortByZ(site)) {
            editorObject.generateViewForPreview(activity, bcBackground, layout);
        }
    }

    public void generateEditorObjectsForEditOnBusinessCard(BcSite site, Activity activity, ImageView bcBackground, RelativeLayout layout) {
        // Uses the same ordering as the preview path.
        for (BusinessCardEditorObject editorObject : sortByZ(site)) {
            editorObject.generateViewForEdit(activity, bcBackground, layout);
        }
    }

    /**
     * Orders the side's list by z (stable, so equal z keep their order) and numbers z from 0.
     */
    private List<BusinessCardEditorObject> sortByZ(BcSite site) {
        // Sorts the stored list itself, not a copy, so list index and z stay in step for later
        // moves and inserts.
        Collections.sort(getBcEditorObjects(site), new BusinessCardEditorObject.OrderByZBufor());
        renumberZ(site);
        // Returns a copy, so generating views cannot disturb the live list during iteration.
        return new ArrayList<>(getBcEditorObjects(site));
    }

    public void removeEditorObjectsFromActivity(BcSite site) {
        for (BusinessCardEditorObject editorObject : getBcEditorObjects(site)) {
            View view = editorObject.getView();
            // Only views attached to a ViewGroup are detached. The objects themselves remain in
            // the card's lists.
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    public BcEditorObjectGenerateType getBcEditorObjectGenerateType() {
        return bcEditorObjectGenerateType;
    }

    public void setBcEditorObjectGenerateType(BcEditorObjectGenerateType bcEditorObjectGenerateType) {
        this.bcEditorObjectGenerateType = bcEditorObjectGenerateType;
    }

    /*---------------------------------------- Sharing ------------------------------------------*/

    public PhoneBusinessCard toPhoneBusinessCard() {
        // Carries the same four fields as a mini card, plus ownership.
        PhoneBusinessCard phoneBusinessCard = new PhoneBusinessCard();
        fillMiniBusinessCard(phoneBusinessCard);
        phoneBusinessCard.setOwnership(ownership);
        return phoneBusinessCard;
    }

    public MiniBusinessCard toMiniBusinessCard() {
        MiniBusinessCard miniBusinessCard = new MiniBusinessCard();
        fillMiniBusinessCard(miniBusinessCard);
        return miniBusinessCard;
    }

    private void fillMiniBusinessCard(MiniBusinessCard miniBusinessCard) {
        // Only the remote id, the names and the mobile phone are carried. The landline and fax are
        // not.
        miniBusinessCard.setMiniRemoteId(remoteId);
        miniBusinessCard.setMiniFirstName(firstName);
        miniBusinessCard.setMiniSurname(surname);
        miniBusinessCard.setMiniPhone(mobilePhoneNumber);
    }

    /**
     * Plain text of the card: the name on the first line, then every other filled field in form
     * order, one per line.
     */
    public Intent prepareShareIntent(Context context) {
        // Starts from the trimmed full name. If neither name is filled, the text starts with the
        // first other filled value and has no leading line break.
        StringBuilder text = new StringBuilder(getFullName());
        for (BcEditorObjectType type : BusinessCardEditorValues.getListBcEditorObjectsTypeInOrderForForm()) {
            String value = getField(type);
            // Names are skipped here because getFullName already put them first. Other values are
            // appended untrimmed. With both names and an email filled, the text is the two names
            // on one line and the email on the next.
            if (type != BcEditorObjectType.FIRST_NAME && type != BcEditorObjectType.SURNAME && isFilled(value)) {
                text.append(text.length() > 0 ? "\n" : "").append(value);
            }
        }
        // Plain text lets any app that accepts shared text receive it. The subject is the full
        // name alone.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getFullName());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        return intent;
    }

    public Intent prepareAddToContactsIntent() {
        // Fields are passed as they are, nulls included. Only the name and the postal address are
        // joined from several parts.
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, getFullName());
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobilePhoneNumber);
        // Mobile, landline and fax fill the primary, secondary and tertiary phone slots, typed as
        // mobile, work and work fax.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, landlinePhoneNumber);
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, fax);
        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, companyName);
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, worksite);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, getFullAddress());
        intent.putExtra(ContactsContract.Intents.Insert.NOTES, description);
        return intent;
    }

    private String getFullName() {
        // Either name may be missing. A surname alone gives just the surname, and no names give an
        // empty string.
        return join(" ", firstName, surname);
    }

    /**
     * Street, postcode and city, state, country: the filled ones, comma separated.
     */
    @Override
    public String getFullAddress() {
        // Postcode and city are joined first, so they form one part. Street S, postcode P, city C,
        // no state and country K give "S, P C, K".
        return join(", ", streetAddress, join(" ", postcode, city), state, country);
    }

    private static String join(String separator, String... parts) {
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            if (isFilled(part)) {
                // Parts are trimmed and blank ones skipped, so no doubled or trailing separators
                // appear.
                result.append(result.length() > 0 ? separator : "").append(part.trim());
            }
        }
        return result.toString();
    }

    private static boolean isFilled(String value) {
        // Whitespace-only text counts as empty.
        return value != null && !value.trim().isEmpty();
    }

    /*---------------------------------------- Properties ---------------------------------------*/

    @Override
    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public BcOwnershipEnum getOwnership() {
        return ownership;
    }

    public void setOwnership(BcOwnershipEnum ownership) {
        this.ownership = ownership;
    }

    public BcSourceEnum getSource() {
        return source;
    }

    public DateTime getSubscribedAt() {
        return subscribedAt;
    }

    public void setSubscribedAt(DateTime subscribedAt) {
        this.subscribedAt = subscribedAt;
    }

    /**
     * Only the owner's id is stored in the card's column, so the owner should already have been
     * saved.
     */
    public void setOwner(User owner) {
        this.owner = owner;
    }

    public Photo getObverseImage() {
        return obverseImage;
    }

    public void setObverseImage(Photo obverseImage) {
        this.obverseImage = obverseImage;
    }

    public Photo getReverseImage() {
        return reverseImage;
    }

    public void setReverseImage(Photo reverseImage) {
        this.reverseImage = reverseImage;
    }

    public BackgroundPhoto getBackgroundObverse() {
        return backgroundObverse;
    }

    public void setBackgroundObverse(BackgroundPhoto backgroundObverse) {
        this.backgroundObverse = backgroundObverse;
    }

    public BackgroundPhoto getBackgroundReverse() {
        return backgroundReverse;
    }

    public void setBackgroundReverse(BackgroundPhoto backgroundReverse) {
        this.backgroundReverse = backgroundReverse;
    }

    public BackgroundPhoto getBackground(BcSite site) {
        // As in getBcEditorObjects, null or OBVERSE gives the obverse background.
        return BcSite.REVERSE == site ? backgroundReverse : backgroundObverse;
    }

    /**
     * Sets the same background on both sides.
     */
    public void setBackground(BackgroundPhoto background) {
        // Both sides then refer to the same background row.
        backgroundObverse = background;
        backgroundReverse = background;
    }

    public void setBackground(BcSite site, BackgroundPhoto background) {
        // Any site other than REVERSE, null included, sets the obverse.
        if (BcSite.REVERSE == site) {
            backgroundReverse = background;
        } else {
            backgroundObverse = background;
        }
    }

    @Override
    public Photo getLogo() {
        return logo;
    }

    @Override
    public void setLogo(Photo logo) {
        this.logo = logo;
    }

    @Override
    public Photo getLogoReverse() {
        return logoReverse;
    }

    @Override
    public void setLogoReverse(Photo logoReverse) {
        this.logoReverse = logoReverse;
    }

    @Override
    public Photo getPhoto() {
        return photo;
    }

    @Override
    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    /**
     * These accessors read and write the same fields that getField and setField switch over, so
     * changes made through either path are seen by the other.
     */
    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getSurname() {
        return surname;
    }

    @Override
    public void setSurname(String surname) {
        this.surname = surname;
    }

    @Override
    public String getDegree() {
        return degree;
    }

    @Override
    public void setDegree(String degree) {
        this.degree = degree;
    }

    @Override
    public String getMotto() {
        return motto;
    }

    @Override
    public void setMotto(String motto) {
        this.motto = motto;
    }

    @Override
    public String getStreetAddress() {
        return streetAddress;
    }

    @Override
    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getPostcode() {
        return postcode;
    }

    @Override
    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    @Override
    public String getVatin() {
        return vatin;
    }

    @Override
    public void setVatin(String vatin) {
        this.vatin = vatin;
    }

    @Override
    public String getCompanyName() {
        return companyName;
    }

    @Override
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @Override
    public String getBranch() {
        return branch;
    }

    @Override
    public void setBranch(String branch) {
        this.branch = branch;
    }

    @Override
    public String getWorksite() {
        return worksite;
    }

    @Override
    public void setWorksite(String worksite) {
        this.worksite = worksite;
    }

    @Override
    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    @Override
    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    @Override
    public String getLandlinePhoneNumber() {
        return landlinePhoneNumber;
    }

    @Override
    public void setLandlinePhoneNumber(String landlinePhoneNumber) {
        this.landlinePhoneNumber = landlinePhoneNumber;
    }

    @Override
    public String getFax() {
        return fax;
    }

    @Override
    public void setFax(String fax) {
        this.fax = fax;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getFacebook() {
        return facebook;
    }

    @Override
    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    @Override
    public String getGooglePlus() {
        return googlePlus;
    }

    @Override
    public void setGooglePlus(String googlePlus) {
        this.googlePlus = googlePlus;
    }

    @Override
    public String getSkype() {
        return skype;
    }

    @Override
    public void setSkype(String skype) {
        this.skype = skype;
    }

    @Override
    public String getTwitter() {
        return twitter;
    }

    @Override
    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    @Override
    public String getWebsite() {
        return website;
    }

    @Override
    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public String getLinkedin() {
        return linkedin;
    }

    @Override
    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    @Override
    public String getYoutube() {
        return youtube;
    }

    @Override
    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }
}
