/*
 * Binds a business card's LinkedIn field to an editor link icon with the LinkedIn drawable.
 * getText and setText go straight to that card field, so LinkPicture's committed edits change the
 * card. LINKEDIN_DOMAIN is the prefix getUrlFromText prepends when the stored text lacks it.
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

public class LinkedinLinkPicture extends LinkPicture {

    public static final String LINKEDIN_DOMAIN = "linkedin.com/";

    public LinkedinLinkPicture(BusinessCard businessCard, BcSite bcSite, Template template, Context context) {
        // Takes position and icon preferences from the template, then runs the same setup as the
        // explicit constructor.
        this(businessCard, bcSite, template.getCoordinates(), template.getLinkPicturePrefs(), context);
    }

    public LinkedinLinkPicture(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, LinkPicturePrefs picturePrefs, Context context) {
        super(businessCard, bcSite, coordinates, R.drawable.editor_icon_linkedin, picturePrefs, businessCard.getLinkedin(), context);
        editorType = BcEditorObjectType.LINKEDIN;
    }

    @Override
    public String getText() {
        return businessCard.getLinkedin();
    }

    @Override
    public void setText(String text) {
        businessCard.setLinkedin(text);
    }

    @Override
    public String getDomainUrl() {
        return LINKEDIN_DOMAIN;
    }

}
