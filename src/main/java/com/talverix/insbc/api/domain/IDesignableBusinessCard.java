/*
 * Describes a business card whose content is edited in a designer. It pairs getters and setters
 * for personal, address, company, contact, social and photo fields. Lists of editor objects are
 * kept per card side, and BcSite picks the side both when reading a list and when removing from
 * it.
 */
package com.talverix.insbc.api.domain;

import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.enums.bc.BcSite;

import java.util.List;

public interface IDesignableBusinessCard {




    public String getFirstName();
    public void setFirstName(String firstName);

    public String getSurname();
    public void setSurname(String surname);

    /**
     * This interface has no setter for the full address, so it is changed only through the
     * separate street, city, state, postcode and country fields.
     */
    String getFullAddress();
    /**
     * The id has only a getter in this contract, so callers cannot reassign it through this
     * interface.
     */
    public long getId();



    public String getDegree();
    public void setDegree(String degree);

    public String getMotto();
    public void setMotto(String motto);

    public String getStreetAddress();
    public void setStreetAddress(String streetAddress);
    public String getCountry();
    public void setCountry(String country);
    public String getState();
    public void setState(String state);
    public String getCity();
    public void setCity(String city);
    public String getPostcode();
    public void setPostcode(String postcode);

    public String getVatin();
    public void setVatin(String vatin);

    public String getCompanyName();
    public void setCompanyName(String companyName);
    public String getBranch();
    public void setBranch(String branch);

    public String getWorksite();
    public void setWorksite(String worksite);

    public String getMobilePhoneNumber();
    public void setMobilePhoneNumber(String mobilePhoneNumber);
    public String getLandlinePhoneNumber();
    public void setLandlinePhoneNumber(String landlinePhoneNumber);
    public String getFax();
    public void setFax(String fax);
    public String getEmail();
    public void setEmail(String email);

    public String getFacebook();
    public void setFacebook(String facebook);
    public String getGooglePlus();
    public void setGooglePlus(String googlePlus);
    public String getSkype();
    public void setSkype(String skype);
    public String getTwitter();
    public void setTwitter(String twitter);
    public String getWebsite();
    public void setWebsite(String website);
    public String getLinkedin();
    public void setLinkedin(String linkedin);
    public String getYoutube();
    public void setYoutube(String youtube);
    /**
     * The logo and reverse logo are Photo entities rather than strings, and they are kept separate
     * from the personal photo below.
     */
    Photo getLogo();
    public void setLogo(Photo logo);
    Photo getLogoReverse();
    public void setLogoReverse(Photo logoReverse);
    public Photo getPhoto();
    public void setPhoto(Photo photo);
    public String getDescription();
    public void setDescription(String description);
    /**
     * Pass the BcSite whose editor-object list is wanted.
     */
    List<BusinessCardEditorObject> getBcEditorObjects(BcSite site);

    /**
     * The boolean result lets callers tell whether the object was removed from the given side.
     */
    boolean removeEditorObject(BusinessCardEditorObject editorObject, BcSite site);
}
