package com.talverix.insbc.editor.domain.social;

import android.content.Context;

import com.talverix.insbc.R;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.LinkPicturePrefs;
import com.talverix.insbc.editor.domain.structure.Template;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;

public class YouTubeLinkPicture extends LinkPicture {

    public static final String YOUTUBE_DOMAIN = "youtube.com/";

    public YouTubeLinkPicture(BusinessCard businessCard, BcSite bcSite, Template template, Context context) {
        // Takes position and icon preferences from the template, then runs the same setup as the
        // explicit constructor.
        this(businessCard, bcSite, template.getCoordinates(), template.getLinkPicturePrefs(), context);
    }

    public YouTubeLinkPicture(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, LinkPicturePrefs picturePrefs, Context context) {
        super(businessCard, bcSite, coordinates, R.drawable.editor_icon_youtube, picturePrefs, businessCard.getYoutube(), context);
        editorType = BcEditorObjectType.YOUTUBE;
    }

    @Override
    public String getText() {
        return businessCard.getYoutube();
    }

    @Override
    public void setText(String text) {
        businessCard.setYoutube(text);
    }

    @Override
    public String getDomainUrl() {
        return YOUTUBE_DOMAIN;
    }

}
