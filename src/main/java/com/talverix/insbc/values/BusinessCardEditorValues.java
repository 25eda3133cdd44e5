/*
 * Maps each card field type to its localized label, keyboard input type, linkify mask and place in
 * the form, and builds the editor objects that are drawn on a card. getEnumValue turns a label
 * from the activity's strings back into a type. generateBcEditorObject uses that type to read the
 * card's field, stores a placeholder when the field is empty, and picks the concrete text or
 * picture object by comparing the label again. generateBcEditorObjectTemplate builds objects from
 * a type and a template, and templateCorrections then moves the surname and company name on the
 * obverse. Both generators first record on the passed BusinessCard which kind of generation is
 * running.
 */
package com.talverix.insbc.values;

import android.app.Activity;
import android.text.InputType;
import android.text.util.Linkify;

import com.google.common.base.Optional;
import com.talverix.insbc.R;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.editor.domain.picture.LogoPicture;
import com.talverix.insbc.editor.domain.picture.LogoReversePicture;
import com.talverix.insbc.editor.domain.picture.PhotoPicture;
import com.talverix.insbc.editor.domain.social.FacebookLinkPicture;
import com.talverix.insbc.editor.domain.social.GooglePlusLinkPicture;
import com.talverix.insbc.editor.domain.social.LinkedinLinkPicture;
import com.talverix.insbc.editor.domain.social.SkypeLinkPicture;
import com.talverix.insbc.editor.domain.social.TwitterLinkPicture;
import com.talverix.insbc.editor.domain.social.YouTubeLinkPicture;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.LinkPicturePrefs;
import com.talverix.insbc.editor.domain.structure.PicturePrefs;
import com.talverix.insbc.editor.domain.structure.Template;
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
import com.talverix.insbc.enums.bc.BcEditorObjectGenerateType;
import com.talverix.insbc.enums.bc.BcEditorObjectTemplateType;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.template.BusinessCardEditorObjectTemplate;

import java.util.ArrayList;
import java.util.List;

import static com.talverix.insbc.enums.bc.BcEditorObjectType.*;

/**
 * Class holds values related on {@link com.talverix.insbc.editor.BusinessCardEditor} views.
 */
public class BusinessCardEditorValues {

/*------------------------------------------- Constants -----------------------------------------*/
    /**
     * Maximum size of object, percent of {@link com.talverix.insbc.editor.ChangeSize} container
     */
    public static final float MAX_PERCENT_SIZE = 1;
    /**
     * Minimum size of object, percent of {@link com.talverix.insbc.editor.ChangeSize} container
     */
    public static final float MIN_PERCENT_SIZE = 0.0299f;
/*---------------------------------------- Constructors -----------------------------------------*/

    private BusinessCardEditorValues() {    }

/*---------------------------------------- Public methods ---------------------------------------*/

    /**
     * Method converts {@link com.talverix.insbc.enums.bc.BcEditorObjectType} to the String value.
     *
     * @param bcEditorObjectType {@link com.talverix.insbc.enums.bc.BcEditorObjectType} to convert
     * @param activity activity to get Strings from values
     *
     * @return String representation of {@link com.talverix.insbc.enums.bc.BcEditorObjectType}
     */
    public static String getStringValue(BcEditorObjectType bcEditorObjectType, Activity activity) {
        // Each branch only picks a string resource id, and the id is resolved once after the
        // switch; NONE and any type without its own case fall through to R.string.none.
        int strId;
        // A switch on an enum throws NullPointerException when the argument is null, so callers
        // must pass a type.
        switch (bcEditorObjectType) {
            case COMPANY_NAME:
                strId = R.string.company_name;
                break;
            case FIRST_NAME:
                strId = R.string.first_name;
                break;
            case SURNAME:
                strId = R.string.surname;
                break;
            case PHOTO:
                strId = R.string.photo;
                break;
            case WORKSITE:
                strId = R.string.worksite;
                break;
            case LANDLINE_PHONE_NUMBER:
                strId = R.string.landline_phone_number;
                break;
            case MOBILE_PHONE_NUMBER:
                strId = R.string.mobile_phone_number;
                break;
            case FAX:
                strId = R.string.fax;
                break;
            case EMAIL:
                strId = R.string.email;
                break;
            case WEBSITE:
                strId = R.string.website;
                break;
            case STREET_ADDRESS:
                strId = R.string.street_address;
                break;
            case STATE:
                strId = R.string.state;
                break;
            case CITY:
                strId = R.string.city;
                break;
            case COUNTRY:
                strId = R.string.country;
                break;
            case POSTCODE:
                strId = R.string.postcode;
                break;
            case VATIN:
                strId = R.string.vatin;
                break;
            case LOGO:
                strId = R.string.logo;
                break;
            case LOGO_REVERSE:
                strId = R.string.logo_reverse;
                break;
            case DEGREE:
                strId = R.string.degree;
                break;
            case DESCRIPTION:
                strId = R.string.description;
                break;
            case FACEBOOK:
                strId = R.string.facebook;
                break;
            case TWITTER:
                strId = R.string.twitter;
                break;
            case LINKEDIN:
                strId = R.string.linkedin;
                break;
            case GOOGLE_PLUS:
                strId = R.string.google_plus;
                break;
            case YOUTUBE:
                strId = R.string.youtube;
                break;
            case SKYPE:
                strId = R.string.skype;
                break;
            case BRANCH:
                strId = R.string.branch;
                break;
            case MOTTO:
                strId = R.string.motto;
                break;
            case BACKGROUND_OBVERSE:
                strId = R.string.background_obverse;
                break;
            case BACKGROUND_REVERSE:
                strId = R.string.background_reverse;
                break;
            case NONE:
            default:
                strId = R.string.none;
                break;
        }
        // The label comes from the activity's current resources, so it is localized. getEnumValue
        // compares against the same resources, so a label produced here maps back to its type for
        // every type that getEnumValue has a branch for.
        return activity.getString(strId);
    }

    /**
     * Method converts String to the {@link com.talverix.insbc.enums.bc.BcEditorObjectType}.
     *
     * @param string string to convert
     * @param activity activity to get Strings from values
     *
     * @return {@link com.talverix.insbc.enums.bc.BcEditorObjectType} representation fo String
     */
    public static BcEditorObjectType getEnumValue(String string, Activity activity) {

        // Matching is exact, case-sensitive equality with the localized labels, tested top to
        // bottom, so the first equal label wins. A null or unknown string yields NONE, as does any
        // label without a branch here, such as the two backgrounds.
        if (activity.getString(R.string.company_name).equals(string)) {
            return COMPANY_NAME;

        } else if (activity.getString(R.string.first_name).equals(string)) {
            return FIRST_NAME;

        } else if (activity.getString(R.string.surname).equals(string)) {
            return SURNAME;

        } else if (activity.getString(R.string.landline_phone_number).equals(string)) {
            return LANDLINE_PHONE_NUMBER;

        } else if (activity.getString(R.string.mobile_phone_number).equals(string)) {
            return MOBILE_PHONE_NUMBER;

        } else if (activity.getString(R.string.fax).equals(string)) {
            return FAX;

        } else if (activity.getString(R.string.street_address).equals(string)) {
            return STREET_ADDRESS;

        } else if (activity.getString(R.string.state).equals(string)) {
            return STATE;

        } else if (activity.getString(R.string.postcode).equals(string)) {
            return POSTCODE;

        } else if (activity.getString(R.string.city).equals(string)) {
            return CITY;

        } else if (activity.getString(R.string.country).equals(string)) {
            return COUNTRY;

        } else if (activity.getString(R.string.email).equals(string)) {
            return EMAIL;

        } else if (activity.getString(R.string.website).equals(string)) {
            return WEBSITE;

        } else if (activity.getString(R.string.facebook).equals(string)) {
            return FACEBOOK;

        } else if (activity.getString(R.string.google_plus).equals(string)) {
            return GOOGLE_PLUS;

        } else if (activity.getString(R.string.twitter).equals(string)) {
            return TWITTER;

        } else if (activity.getString(R.string.linkedin).equals(string)) {
            return LINKEDIN;

        } else if (activity.getString(R.string.youtube).equals(string)) {
            return YOUTUBE;

        } else if (activity.getString(R.string.skype).equals(string)) {
            return SKYPE;

        } else if (activity.getString(R.string.degree).equals(string)) {
            return DEGREE;

        } else if (activity.getString(R.string.worksite).equals(string)) {
            return WORKSITE;

        } else if (activity.getString(R.string.vatin).equals(string)) {
            return VATIN;

        } else if (activity.getString(R.string.description).equals(string)) {
            return DESCRIPTION;

        } else if (activity.getString(R.string.branch).equals(string)) {
            return BRANCH;

        } else if (activity.getString(R.string.logo).equals(string)) {
            return LOGO;

        } else if (activity.getString(R.string.logo_reverse).equals(string)) {
            return LOGO_REVERSE;

        } else if (activity.getString(R.string.photo).equals(string)) {
            return PHOTO;

        } else if (activity.getString(R.string.motto).equals(string)) {
            return MOTTO;
        } else {
            // An unknown label reaches generateBcEditorObject as NONE, which still calls getField
            // and setField with NONE before it finds no branch and returns absent.
            return NONE;
        }
    }

    /**
     * Method returns inputType for custom {@link android.widget.EditText}.
     *
     * @param objectType {@link com.talverix.insbc.enums.bc.BcEditorObjectType}
     *                                  on {@link com.talverix.insbc.editor.BusinessCardEditor}
     * @return int inputType value for {@link android.widget.EditText}
     */
    public static int getInputType(BcEditorObjectType objectType) {
         // Each case returns an android.text.InputType bit mask built from a class (TEXT or PHONE)
         // plus optional variation and capitalization flags. For example, FIRST_NAME gives
         // TYPE_CLASS_TEXT (0x1) | TYPE_TEXT_VARIATION_PERSON_NAME (0x60) |
         // TYPE_TEXT_FLAG_CAP_WORDS (0x2000) = 0x2061. A null type throws NullPointerException at
         // the switch.
         switch (objectType) {
            case COMPANY_NAME:
                // CAP_WORDS makes the keyboard capitalize the first letter of every word, which
                // suits names and place names.
                return InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT;
            case FIRST_NAME:
                return InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_CLASS_TEXT;
            case SURNAME:
                return InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_CLASS_TEXT;
            case PHOTO:
                return InputType.TYPE_CLASS_TEXT;
            case WORKSITE:
                return InputType.TYPE_CLASS_TEXT;
            case LANDLINE_PHONE_NUMBER:
                // Landline, mobile and fax all use the phone class, which brings up a dial-pad
                // style keyboard instead of the text keyboard.
                return InputType.TYPE_CLASS_PHONE;
            case MOBILE_PHONE_NUMBER:
                return InputType.TYPE_CLASS_PHONE;
            case FAX:
                return InputType.TYPE_CLASS_PHONE;
            case EMAIL:
                // The email variation lets the keyboard offer email-friendly keys such as "@".
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case WEBSITE:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
             // Every social link and Skype share the URI variation used for the website, even
             // though getLinkify leaves Skype without a link mask.
             case FACEBOOK:
                 return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
             case TWITTER:
                 return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
             case LINKEDIN:
                 return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
             case GOOGLE_PLUS:
                 return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
             case YOUTUBE:
                 return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
             case SKYPE:
                 return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            case STREET_ADDRESS:
                return InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT;
            case STATE:
                return InputType.TYPE_CLASS_TEXT;
            case CITY:
                return InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT;
            case COUNTRY:
                return InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT;
            case POSTCODE:
                return InputType.TYPE_CLASS_TEXT;
            case VATIN:
                // VATIN uses the same phone-class keypad as the phone fields rather than a text
                // keyboard.
                return InputType.TYPE_CLASS_PHONE;
            case DEGREE:
                return InputType.TYPE_CLASS_TEXT;
            case DESCRIPTION:
                // DESCRIPTION capitalizes the start of each sentence, not each word, because it
                // holds running text.
                return InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT;
            case BRANCH:
                return InputType.TYPE_CLASS_TEXT;
            // Types without a case here, such as LOGO, LOGO_REVERSE, MOTTO, the backgrounds and
            // NONE, get plain text input.
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    /**
     * Method returns Linkify option for custom {@link android.widget.EditText}.
     *
     * @param objectType {@link com.talverix.insbc.enums.bc.BcEditorObjectType}
     *                                  on {@link com.talverix.insbc.editor.BusinessCardEditor}
     * @return Linkify mask for {@link android.widget.EditText}, absent if the type is not linkified
     */
    public static Optional<Integer> getLinkify(BcEditorObjectType objectType) {
        // The comparisons use ==, which works for enum constants, so a null type matches no branch
        // and yields absent instead of throwing.
        if (BcEditorObjectType.LANDLINE_PHONE_NUMBER == objectType ||
                BcEditorObjectType.MOBILE_PHONE_NUMBER == objectType) {
            // FAX is not in this branch, so fax numbers get no phone link mask even though
            // getInputType gives them the phone keypad.
            return Optional.of(Linkify.PHONE_NUMBERS);

        } else if (BcEditorObjectType.EMAIL == objectType) {
            return Optional.of(Linkify.EMAIL_ADDRESSES);

        } else if (BcEditorObjectType.WEBSITE == objectType ||
                BcEditorObjectType.FACEBOOK == objectType ||
                BcEditorObjectType.GOOGLE_PLUS == objectType ||
                BcEditorObjectType.TWITTER == objectType ||
                BcEditorObjectType.LINKEDIN == objectType ||
                BcEditorObjectType.YOUTUBE == objectType) {
            // SKYPE is not listed, so it returns absent even though its input type is a URI.
            return Optional.of(Linkify.WEB_URLS);

        }
        // Callers must check isPresent before calling get, because get on an absent Guava Optional
        // throws IllegalStateException.
        return Optional.absent();
    }

    /**
     * Method returns {@link com.talverix.insbc.editor.domain.BusinessCardEditorObject} allow to draw
     * on the {@link com.talverix.insbc.editor.BusinessCardEditor} and gets values from
     * {@link com.talverix.insbc.domain.BusinessCard}.
     *
     * @param string used to get type ob Object to draw of String tag
     * @param activity to get Strings values to create Object
     * @param businessCard containing values
     * @param site used to draw on BusinessCardEditor
     * @param bcBackgroundColor current background color of BC background
     *
     * @return {@link com.talverix.insbc.editor.domain.BusinessCardEditorObject} ready to draw
     */
    public static Optional<BusinessCardEditorObject> generateBcEditorObject(String string,
                                                                            Activity activity,
                                                                            BusinessCard businessCard,
                                                                            BcSite site,
                                                                            int bcBackgroundColor) {

        // Marks the card as generating from user settings before any object is built, so the flag
        // is already set when the constructors below receive this card.
        businessCard.setBcEditorObjectGenerateType(BcEditorObjectGenerateType.USER_SETTINGS);
        // Resolving the label once gives the field key used for getField and setField. An unknown
        // label gives NONE.
        BcEditorObjectType objectType = getEnumValue(string, activity);
        // The current text of that field, which may be null or empty for a field the user has
        // never filled in.
        String containerText = businessCard.getField(objectType);
        // Stays null if no label branch below matches, and that becomes Optional.absent at the
        // end.
        BusinessCardEditorObject object = null;

        // default coordinates of a newly added object
       Coordinates coordinates = new Coordinates(
               0.08499336f,
               0.114832535f,
               -1
        );

        // Uses the passed background colour together with the fixed values 0.08f and OPEN_SANS.
        // Whichever text constructor runs below receives this instance.
        TextPrefs textPrefs = new TextPrefs(
                bcBackgroundColor,
                0.08f,
                FontType.OPEN_SANS
        );

        // Link pictures keep the 0.12f default; logo, reverse logo and photo get the larger 0.3f
        // instance instead.
        PicturePrefs picturePrefs = new PicturePrefs(0.12f);
        // Compares the raw label rather than objectType. The result is the same because
        // getEnumValue matches the same three labels.
        if ((activity.getString(R.string.logo).equals(string))
                || (activity.getString(R.string.logo_reverse).equals(string))
                || (activity.getString(R.string.photo).equals(string))) {
            // Replacing the reference before linkPicturePrefs is built keeps the two prefs
            // consistent. No social label matches the condition above, so link pictures always
            // wrap the 0.12f instance.
            picturePrefs = new PicturePrefs(0.3f);
        }

        // Built after the size choice above. It wraps the picture prefs with the card background
        // colour for the social link pictures.
        LinkPicturePrefs linkPicturePrefs = new LinkPicturePrefs(
                picturePrefs,
                bcBackgroundColor
        );

        // fill in placeholder text if the field of businessCard is empty
        if (containerText == null || "".equals(containerText)) {

            // An empty string counts the same as null, so a field cleared by the user also gets a
            // placeholder.
            if (BcEditorObjectType.LANDLINE_PHONE_NUMBER == objectType ||
                    BcEditorObjectType.MOBILE_PHONE_NUMBER == objectType ||
                        BcEditorObjectType.FAX == objectType) {
                // All three phone-like fields share one sample number as their placeholder.
                containerText = "+48 111 222 333";

            } else if (BcEditorObjectType.WEBSITE == objectType) {
                    containerText = "www.cards.example";

            } else if (BcEditorObjectType.EMAIL == objectType) {
                    containerText = "info@cards.example";

            } else {
                // Every other field shows its own label as placeholder text. For example, an empty
                // city field gets the city label as its content.
                containerText = string;
            }

            // store placeholder in businessCard
            businessCard.setField(objectType, containerText);
        }

        // different objectType has to get definition of BusinessCardEditorObject
        if (activity.getString(R.string.company_name).equals(string)) {
            // The label is compared again to choose the class. Text types receive coordinates and
            // textPrefs, link pictures also get linkPicturePrefs and the activity, and logo or
            // photo objects get picturePrefs.
            object = new CompanyNameText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.first_name).equals(string)) {
            object = new FirstNameText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.surname).equals(string)) {
            object = new SurnameText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.landline_phone_number).equals(string)) {
            object = new LandlinePhoneNumberText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.mobile_phone_number).equals(string)) {
            object = new MobilePhoneText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.fax).equals(string)) {
            object = new FaxText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.street_address).equals(string)) {
            object = new StreetAddressText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.postcode).equals(string)) {
            object = new PostText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.city).equals(string)) {
            object = new CityText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.country).equals(string)) {
            object = new CountryText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.email).equals(string)) {
            object = new EmailText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.website).equals(string)) {
            object = new WebsiteText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.facebook).equals(string)) {
            // Link picture constructors are the only ones here that also receive the activity.
            object = new FacebookLinkPicture(
                    businessCard, site, coordinates, linkPicturePrefs, activity);

        } else if (activity.getString(R.string.google_plus).equals(string)) {
            object = new GooglePlusLinkPicture(
                    businessCard, site, coordinates, linkPicturePrefs, activity);

        } else if (activity.getString(R.string.twitter).equals(string)) {
            object = new TwitterLinkPicture(
                    businessCard, site, coordinates, linkPicturePrefs, activity);

        } else if (activity.getString(R.string.linkedin).equals(string)) {
            object = new LinkedinLinkPicture(
                    businessCard, site, coordinates, linkPicturePrefs, activity);

        } else if (activity.getString(R.string.youtube).equals(string)) {
            object = new YouTubeLinkPicture(
                    businessCard, site, coordinates, linkPicturePrefs, activity);

        } else if (activity.getString(R.string.skype).equals(string)) {
            object = new SkypeLinkPicture(
                    businessCard, site, coordinates, linkPicturePrefs, activity);

        } else if (activity.getString(R.string.degree).equals(string)) {
            object = new DegreeText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.worksite).equals(string)) {
            object = new WorksiteText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.vatin).equals(string)) {
            object = new VatinText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.description).equals(string)) {
            object = new DescriptionText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.branch).equals(string)) {
            object = new BranchText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.logo).equals(string)) {
            // Picture objects take the 0.3f picturePrefs chosen above.
            object = new LogoPicture(businessCard, site, coordinates, picturePrefs);

        } else if (activity.getString(R.string.logo_reverse).equals(string)) {
            object = new LogoReversePicture(businessCard, site, coordinates, picturePrefs);

        } else if (activity.getString(R.string.photo).equals(string)) {
            object = new PhotoPicture(businessCard, site, coordinates, picturePrefs);

        } else if (activity.getString(R.string.motto).equals(string)) {
            object = new MottoText(businessCard, site, coordinates, textPrefs);

        } else if (activity.getString(R.string.state).equals(string)) {
            // STATE is tested last here but earlier in getEnumValue. The order only matters if two
            // localized labels are equal.
            object = new StateText(businessCard, site, coordinates, textPrefs);
        }

        // Background labels and unknown strings reach this point with object still null. By then
        // setField has already stored the placeholder on the card, so the card can change even
        // when absent is returned.
        if (object != null) {
            return Optional.of(object);
        } else {
            return Optional.absent();
        }
    }

    /**
     * Method returns {@link com.talverix.insbc.editor.domain.BusinessCardEditorObject} allow to draw
     * on the {@link com.talverix.insbc.editor.BusinessCardEditor} and gets values from
     * {@link com.talverix.insbc.domain.BusinessCard}.
     *
     * @param objectType {@link com.talverix.insbc.enums.bc.BcEditorObjectType} will describe which
     *                                          {@link com.talverix.insbc.editor.domain} was returned
     * @param businessCard containing values
     * @param site used to draw on BusinessCardEditor
     * @param value used to set value to field in BusinessCard
     * @param editorObjectTemplateType collect information about TemplateType
     * @param activity to get Strings values to create Object
     *
     * @return {@link com.talverix.insbc.editor.domain.BusinessCardEditorObject} ready to draw
     */
    public static Optional<BusinessCardEditorObject> generateBcEditorObjectTemplate(
            BcEditorObjectType objectType,
            BusinessCard businessCard,
            BcSite site,
            String value,
            BcEditorObjectTemplateType editorObjectTemplateType,
            Activity activity) {

        // Marks the card as template-generated before any constructor receives it, in the same way
        // as the user-settings path.
        businessCard.setBcEditorObjectGenerateType(BcEditorObjectGenerateType.TEMPLATE);
        BusinessCardEditorObject object = null;
        // The template is looked up even for types the switch below does not build.
        Template template =
                BusinessCardEditorObjectTemplate.getTemplate(objectType, editorObjectTemplateType);

        // Only a null field is filled. An empty string is kept as it is, unlike
        // generateBcEditorObject, which also replaces empty text.
        if (businessCard.getField(objectType) == null) {
            businessCard.setField(objectType, value);
        }

        // Only ten types are handled: company name, first name, surname, mobile phone and the six
        // social links. Any other type leaves object null and returns absent, although its field
        // may already have been set from value above.
        switch (objectType) {
            case COMPANY_NAME:
                object = new CompanyNameText(businessCard, site, template);
                break;
            case FIRST_NAME:
                object = new FirstNameText(businessCard, site, template);
                break;
            case SURNAME:
                object = new SurnameText(businessCard, site, template);
                break;
            case MOBILE_PHONE_NUMBER:
                object = new MobilePhoneText(businessCard, site, template);
                break;
            case FACEBOOK:
                // The template constructors for link pictures also receive the activity; the text
                // constructors do not.
                object = new FacebookLinkPicture(businessCard, site, template, activity);
                break;
            case GOOGLE_PLUS:
                object = new GooglePlusLinkPicture(businessCard, site, template, activity);
                break;
            case TWITTER:
                object = new TwitterLinkPicture(businessCard, site, template, activity);
                break;
            case LINKEDIN:
                object = new LinkedinLinkPicture(businessCard, site, template, activity);
                break;
            case YOUTUBE:
                object = new YouTubeLinkPicture(businessCard, site, template, activity);
                break;
            case SKYPE:
                object = new SkypeLinkPicture(businessCard, site, template, activity);
                break;
        }

        // Callers need to check isPresent, as in generateBcEditorObject.
        if (object != null) {
            return Optional.of(object);
        } else {
            return Optional.absent();
        }
    }

    /**
     * Method does corrections on objects that does not fit generating template.
     * Surname is moved to the right of first name and company name is centered on BC.
     *
     * @param businessCard contains all objects and allows to get it
     */
    public static void templateCorrections(BusinessCard businessCard) {
        // Each variable ends up holding the last object of its type found in the list, because the
        // loop overwrites it on every match.
        BusinessCardEditorObject firstNameObject = null,
                surnameObject = null,
                companyNameObject = null;

        // Only obverse objects are scanned, so objects on the reverse are never corrected.
        for (BusinessCardEditorObject object : businessCard.getObverseBcEditorObjects()) {
            if (BcEditorObjectType.FIRST_NAME == object.getEditorType()) {
                firstNameObject = object;

            } else if (BcEditorObjectType.SURNAME == object.getEditorType()) {
                surnameObject = object;

            } else if (BcEditorObjectType.COMPANY_NAME == object.getEditorType()) {
                companyNameObject = object;
            }
        }

        // Both helpers accept null, so a card without a surname or a company name is left
        // unchanged for that object.
        setSurnameRightOfFirstName(firstNameObject, surnameObject);
        setCompanyNameOnTheMiddleOfBc(companyNameObject);
    }

    /**
     * Method moves surname to the right of first name
     *
     * @param firstNameObject first name, may be null
     * @param surnameObject surname to move
     */
    private static void setSurnameRightOfFirstName(BusinessCardEditorObject firstNameObject,
                                                   BusinessCardEditorObject surnameObject) {
        // Does nothing when there is no surname.
        if (surnameObject != null) {
            float newX;
            if (firstNameObject == null) {
                // Without a first name, the surname is placed at the fixed percent position 0.1.
                newX = 0.1f;

            } else {
                // Adds a 0.03 gap after the first name's right edge. For example, a first name
                // ending at 0.45 puts the surname at 0.48.
                newX = firstNameObject.getPercentEndX() + 0.03f;
            }

            // move the view to the new percent position
            surnameObject.setX(newX);
            // After setX, X and Y are read back through getXFromPercent and getYFromPercent, so
            // the new X and the unchanged Y reach the view together.
            surnameObject.setXYEditTextView(
                    surnameObject.getXFromPercent(),
                    surnameObject.getYFromPercent()
            );
        }
    }

    /**
     * Method centers company name horizontally on BC.
     *
     * @param companyNameObject company name ot sets middle in BC
     */
    private static void setCompanyNameOnTheMiddleOfBc(BusinessCardEditorObject companyNameObject) {
        // Does nothing when there is no company name.
        if (companyNameObject != null) {
            // Works in pixels with integer division: half the background width minus half the view
            // width. For example, a 900 px background and a 300 px view give 450 - 150 = 300.
            // Before the view has been laid out, getWidth returns 0, which places the view's left
            // edge at the centre.
            int newX = companyNameObject.getBcBackground().getLayoutParams().width / 2 -
                    companyNameObject.getView().getWidth() / 2;

            // keep Y, set centered X
            companyNameObject.setXYEditTextView(
                    newX,
                    companyNameObject.getYFromPercent()
            );
        }
    }

    /**
     * Method returns list of
     * {@link com.talverix.insbc.enums.bc.BcEditorObjectType} in order that fit to BusinessCardForm activity.
     * List should start from the most important fields (like name, company name etc.).
     *
     * @return list with all BcEditorObjectType in order that will fit to BusinessCardForm activity
     */
    public static List<BcEditorObjectType> getListBcEditorObjectsTypeInOrderForForm() {
        // Each call builds a new list, so a caller can change it without affecting other callers.
        List<BcEditorObjectType> types = new ArrayList<>();
        // Holds 25 types. Picture types, the backgrounds and NONE are not added, so the form lists
        // only text and link fields.
        types.add(COMPANY_NAME);
        types.add(FIRST_NAME);
        types.add(SURNAME);
        types.add(LANDLINE_PHONE_NUMBER);
        types.add(MOBILE_PHONE_NUMBER);
        types.add(FAX);
        types.add(STREET_ADDRESS);
        // In this order STATE comes between the street address and the postcode, unlike the order
        // of cases in getStringValue.
        types.add(STATE);
        types.add(POSTCODE);
        types.add(CITY);
        types.add(COUNTRY);
        types.add(EMAIL);
        types.add(WEBSITE);
        // The social links follow the same order that getEnumValue and generateBcEditorObject test
        // them in.
        types.add(FACEBOOK);
        types.add(GOOGLE_PLUS);
        types.add(TWITTER);
        types.add(LINKEDIN);
        types.add(YOUTUBE);
        types.add(SKYPE);
        types.add(DEGREE);
        types.add(WORKSITE);
        types.add(VATIN);
        types.add(DESCRIPTION);
        types.add(BRANCH);
        types.add(MOTTO);

        // The list order is the order in which the form shows its fields.
        return types;
    }

}
