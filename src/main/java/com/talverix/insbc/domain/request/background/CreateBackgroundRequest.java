/*
 * Builds a POST body that uploads a background image as {"background":{"base64":...}}. The bitmap
 * is fetched from the photo using the stored Context when the body is built, then encoded by
 * ImageUtils.
 */
package com.talverix.insbc.domain.request.background;

import android.content.Context;

import com.google.gson.JsonObject;
import com.talverix.insbc.api.domain.request.IRestPostRequest;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.utils.ImageUtils;

public class CreateBackgroundRequest implements IRestPostRequest
{
    private BackgroundPhoto backgroundPhoto;
    private Context context;

    public CreateBackgroundRequest(Context context, BackgroundPhoto backgroundPhoto)
    {
        this.context = context;
        this.backgroundPhoto = backgroundPhoto;
    }

    @Override
    public JsonObject toJsonServerForm()
    {
        JsonObject rootObject = new JsonObject();
        JsonObject backgroundJson = new JsonObject();
        // get() throws when getAsBitmap returns absent, that is when the bitmap cannot be loaded.
        backgroundJson.addProperty("base64", ImageUtils.convertBitmapToBase64(backgroundPhoto.getAsBitmap(context).get()));
        rootObject.add("background", backgroundJson);

        return rootObject;
    }
}
