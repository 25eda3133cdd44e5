/*
 * Binds a business card's logo to an image element of the card editor. getPicture reads the card's
 * logo and falls back to a bundled icon. saveViewChanges and setPicture write the displayed bitmap
 * back into the card, and toJsonForm adds that image as base64 to the width and height written by
 * Picture.
 */
package com.talverix.insbc.editor.domain.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talverix.insbc.R;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.PicturePrefs;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.utils.ImageUtils;

public class LogoPicture extends Picture{
    public LogoPicture(BusinessCard bc, BcSite site, Coordinates coordinates, PicturePrefs picturePrefs) {
        super(bc, site, coordinates, picturePrefs);
        editorType = BcEditorObjectType.LOGO;
    }

    @Override
    public void saveViewChanges(int z) {
        super.saveViewChanges(z);
        setPicture(getViewBitmap());
    }

    @Override
    public Bitmap getPicture(Context context) {
        Bitmap bitmap;
        if(businessCard.getLogo() == null){
            bitmap = getPlaceholderBitmap(context);
        } else {
            Optional<Bitmap> bmp = businessCard.getLogo().getAsBitmap(context);
            // An absent Optional means the stored logo gave no bitmap, and it also shows the
            // placeholder icon.
            bitmap = bmp.isPresent() ? bmp.get() : getPlaceholderBitmap(context);
        }
        return bitmap;
    }

    private Bitmap getPlaceholderBitmap(Context context){
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.editor_icon_logo);
    }

    @Override
    public void setPicture(Bitmap bitmap) {
        Photo logo = businessCard.getLogo();
        // A card without a logo gets a new Photo attached first, so the first save creates it.
        if(logo == null){
            logo = new Photo();
            businessCard.setLogo(logo);
        }
        logo.setBitmap(bitmap);
    }

    @Override
    public JsonObject toJsonForm(final Gson gson) {
        final JsonObject json = super.toJsonForm(gson);
        // Encodes whatever getPicture returns, so a card with no logo exports the placeholder
        // icon.
        json.addProperty("base64", ImageUtils.convertBitmapToBase64(getPicture(getActivity())));
        return json;
    }
}
