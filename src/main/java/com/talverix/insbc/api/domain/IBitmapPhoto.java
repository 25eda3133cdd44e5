/*
 * Turns itself into a Bitmap using a Context, wrapped in an Optional because it may produce no
 * bitmap.
 */
package com.talverix.insbc.api.domain;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.common.base.Optional;

public interface IBitmapPhoto {
    Optional<Bitmap> getAsBitmap(Context context);
}
