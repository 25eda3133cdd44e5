/*
 * Binds a business card's contact photo to an image element of the card editor, tagged PHOTO.
 * getPicture reads the card's photo and otherwise shows a contact-photo placeholder icon.
 * setPicture and saveViewChanges write the displayed bitmap back into the card, and toJsonForm
 * adds the current image as base64 to the sizes from Picture.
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

public class PhotoPicture extends Picture {
    public PhotoPicture(BusinessCard bc, BcSite bcSite, Coordinates coordinates, PicturePrefs picturePrefs) {
        super(bc, bcSite, coordinates, picturePrefs);
        editorType = BcEditorObjectType.PHOTO;
    }

    @Override
    public void saveViewChanges(int z) {
        super.saveViewChanges(z);
        setPicture(getViewBitmap());
    }

    @Override
    public Bitmap getPicture(Context context) {
        Bitmap bitmap;
        if(businessCard.getPhoto() == null){
            bitmap = getPlaceholderBitmap(context);
        } else {
            final Optional<Bitmap> bmp = businessCard.getPhoto().getAsBitmap(context);
            // Falls back to the placeholder when the stored photo gives no bitmap, the same as
            // when there is no photo at all.
            bitmap = bmp.isPresent() ? bmp.get() : getPlaceholderBitmap(context);
        }
        return bitmap;
    }

    private Bitmap getPlaceholderBitmap(Context context){
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.editor_icon_contact_photo);
    }

    @Override
    public void setPicture(Bitmap bitmap) {
        Photo photo = businessCard.getPhoto();
        // The first write creates and attaches the Photo.
        if(photo == null){
            photo = new Photo();
            businessCard.setPhoto(photo);
        }
        photo.setBitmap(bitmap);
    }

    @Override
    public JsonObject toJsonForm(final Gson gson) {
        final JsonObject json = super.toJsonForm(gson);
        // Uses the activity stored by generateViewForEdit or generateViewForPreview, and encodes
        // the placeholder when no photo exists.
        json.addProperty("base64", ImageUtils.convertBitmapToBase64(getPicture(getActivity())));
        return json;
    }
}
