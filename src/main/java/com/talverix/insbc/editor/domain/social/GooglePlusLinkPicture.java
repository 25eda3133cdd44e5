/*
 * Binds a business card's Google Plus field to an editor link icon with the Google Plus drawable.
 * Reads and writes go straight to that card field, so LinkPicture's committed edits change the
 * card itself. GOOGLE_PLUS_DOMAIN is the prefix LinkPicture.getUrlFromText prepends when the
 * stored text does not already start with it.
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

public class GooglePlusLinkPicture extends LinkPicture {

    public static final String GOOGLE_PLUS_DOMAIN = "plus.google.com/";

    public GooglePlusLinkPicture(BusinessCard businessCard, BcSite bcSite, Template template, Context context) {
        // Takes position and icon preferences from the template, so both constructors end in the
        // same LinkPicture setup.
        this(businessCard, bcSite, template.getCoordinates(), template.getLinkPicturePrefs(), context);
    }

    public GooglePlusLinkPicture(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, LinkPicturePrefs picturePrefs, Context context) {
        super(businessCard, bcSite, coordinates, R.drawable.editor_icon_google_plus, picturePrefs, businessCard.getGooglePlus(), context);
        editorType = BcEditorObjectType.GOOGLE_PLUS;
    }

    @Override
    public String getText() {
        return businessCard.getGooglePlus();
    }

    @Override
    public void setText(String text) {
        businessCard.setGooglePlus(text);
    }

    @Override
    public String getDomainUrl() {
        return GOOGLE_PLUS_DOMAIN;
    }
}
