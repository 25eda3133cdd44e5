/*
 * Binds a business card's Facebook field to an editor link icon. The constructors pass the card's
 * current value and the Facebook drawable to LinkPicture. getText and setText read and write that
 * card field directly, so every edit LinkPicture commits lands on the card. getDomainUrl supplies
 * the prefix that LinkPicture.getUrlFromText adds when the stored text lacks it.
 */
package com.talverix.insbc.editor.domain.social;

import android.content.Context;

import com.talverix.insbc.R;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.LinkPicturePrefs;
import com.talverix.insbc.editor.domain.structure.Template;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;

public class FacebookLinkPicture extends LinkPicture {

    public static final String FACEBOOK_DOMAIN = "facebook.com/";

    public FacebookLinkPicture(BusinessCard businessCard, BcSite bcSite, Template template, Context context) {
        this(businessCard, bcSite, template.getCoordinates(), template.getLinkPicturePrefs(), context);
    }

    public FacebookLinkPicture(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, LinkPicturePrefs picturePrefs, Context context) {
        super(businessCard, bcSite, coordinates, R.drawable.editor_icon_facebook, picturePrefs, businessCard.getFacebook(), context);
        editorType = BcEditorObjectType.FACEBOOK;
    }

    @Override
    public String getText() {
        return businessCard.getFacebook();
    }

    @Override
    public void setText(String text) {
        businessCard.setFacebook(text);
    }

    @Override
    public String getDomainUrl() {
        return FACEBOOK_DOMAIN;
    }
}
