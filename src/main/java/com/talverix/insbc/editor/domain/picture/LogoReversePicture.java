/*
 * Binds the reverse-side logo of a business card to an image element of the card editor, tagged
 * LOGO_REVERSE. It reads and writes the card's logoReverse photo the same way the front logo
 * element handles its photo. With no usable reverse logo it shows the same logo placeholder icon.
 * saveViewChanges stores the displayed bitmap back into the card, and toJsonForm adds it as
 * base64.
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

public class LogoReversePicture extends Picture {
    public LogoReversePicture(BusinessCard bc, BcSite bcSite, Coordinates coordinates, PicturePrefs picturePrefs) {
        super(bc, bcSite, coordinates, picturePrefs);
        editorType = BcEditorObjectType.LOGO_REVERSE;
    }

    @Override
    public void saveViewChanges(int z) {
        super.saveViewChanges(z);
        setPicture(getViewBitmap());
    }

    @Override
    public Bitmap getPicture(Context context) {
        Bitmap bitmap;
        if(businessCard.getLogoReverse() == null){
            bitmap = getPlaceholderBitmap(context);
        } else {
            Optional<Bitmap> bmp = businessCard.getLogoReverse().getAsBitmap(context);
            // A stored reverse logo that yields no bitmap also falls back to the placeholder.
            bitmap = bmp.isPresent() ? bmp.get() : getPlaceholderBitmap(context);
        }
        return bitmap;
    }

    private Bitmap getPlaceholderBitmap(Context context){
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.editor_icon_logo);
    }

    @Override
    public void setPicture(Bitmap bitmap) {
        Photo logoReverse = businessCard.getLogoReverse();
        // Creates and attaches the reverse logo Photo on first write.
        if(logoReverse == null){
            logoReverse = new Photo();
            businessCard.setLogoReverse(logoReverse);
        }
        logoReverse.setBitmap(bitmap);
    }

    @Override
    public JsonObject toJsonForm(final Gson gson) {
        final JsonObject json = super.toJsonForm(gson);
        // A card without a reverse logo exports the placeholder icon here.
        json.addProperty("base64", ImageUtils.convertBitmapToBase64(getPicture(getActivity())));
        return json;
    }
}
