/*
 * Binds a business card's Skype field to an editor link icon with the Skype drawable, reading and
 * writing that card field directly. Unlike the other link icons, a tap in preview opens a skype:
 * URI built from the raw text instead of an http URL. SKYPE_DOMAIN therefore only matters to
 * callers of getUrlFromText, which this class's own launch path does not use.
 */
package com.talverix.insbc.editor.domain.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.talverix.insbc.R;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.LinkPicturePrefs;
import com.talverix.insbc.editor.domain.structure.Template;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;

public class SkypeLinkPicture extends LinkPicture {

    public static final String SKYPE_DOMAIN = "skype.com/";

    public SkypeLinkPicture(BusinessCard businessCard, BcSite bcSite, Template template, Context context) {
        // Takes position and icon preferences from the template, then runs the same setup as the
        // explicit constructor.
        this(businessCard, bcSite, template.getCoordinates(), template.getLinkPicturePrefs(), context);
    }

    public SkypeLinkPicture(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, LinkPicturePrefs picturePrefs,
                            Context context) {
        super(businessCard, bcSite, coordinates, R.drawable.editor_icon_skype, picturePrefs, businessCard.getSkype(), context);
        editorType = BcEditorObjectType.SKYPE;
    }

    @Override
    public String getText() {
        return businessCard.getSkype();
    }

    @Override
    public void setText(String text) {
        businessCard.setSkype(text);
    }

    @Override
    public String getDomainUrl() {
        return SKYPE_DOMAIN;
    }

    @Override
    public void startActivityWithAction(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The stored text "john.doe" gives the URI "skype:john.doe"; no scheme stripping or
            // domain prefix is applied.
            intent.setData(Uri.parse("skype:" + getText()));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Log.e("insBC", exception.getMessage(), exception);
            Toast.makeText(activity, R.string.do_not_find_skype, Toast.LENGTH_SHORT).show();
        }
    }
}
