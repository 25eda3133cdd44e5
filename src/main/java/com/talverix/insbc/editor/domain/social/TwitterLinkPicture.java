package com.talverix.insbc.editor.domain.social;

import android.content.Context;

import com.talverix.insbc.R;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.LinkPicturePrefs;
import com.talverix.insbc.editor.domain.structure.Template;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;

public class TwitterLinkPicture extends LinkPicture {

    public static final String TWITTER_DOMAIN = "twitter.com/";

    public TwitterLinkPicture(BusinessCard businessCard, BcSite bcSite, Template template, Context context) {
        // Takes position and icon preferences from the template, then runs the same setup as the
        // explicit constructor.
        this(businessCard, bcSite, template.getCoordinates(), template.getLinkPicturePrefs(), context);
    }

    public TwitterLinkPicture(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, LinkPicturePrefs picturePrefs,
                              Context context) {
        super(businessCard, bcSite, coordinates, R.drawable.editor_icon_twitter, picturePrefs, businessCard.getTwitter(), context);
        editorType = BcEditorObjectType.TWITTER;
    }

    @Override
    public String getText() {
        return businessCard.getTwitter();
    }

    @Override
    public void setText(String text) {
        businessCard.setTwitter(text);
    }

    @Override
    public String getDomainUrl() {
        return TWITTER_DOMAIN;
    }

}
