/*
 * Converts images between Base64 strings and Bitmaps, and loads a Photo's bitmap either from a
 * named drawable resource or from a stored file. Downloaded Base64 images are written to local
 * storage through BasicStorageOperations, and the matching repository is updated with the
 * generated filename. Gallery picks are decoded from the content resolver and scaled, either to a
 * fixed size or to a width that keeps the aspect ratio. Failures are logged under the tag "insBC"
 * and otherwise swallowed.
 */
package com.talverix.insbc.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.google.common.base.Optional;
import com.google.common.io.Closeables;
import com.talverix.insbc.R;
import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.api.repository.IPhotoRepository;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.Photo;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class ImageUtils {

    private ImageUtils(){

    }

    public static Bitmap convertBase64ToBitmap(String image){
        // BitmapFactory returns null when the decoded bytes are not an image, so callers check the
        // result for null.
        byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    public static String convertBitmapToBase64(Bitmap image){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 is ignored. NO_WRAP keeps the Base64
        // output on a single line with no line breaks.
        image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] imageInByte = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imageInByte, Base64.NO_WRAP);
    }

    /**
     * A resource name takes precedence over a filename. If the Photo has neither, or decoding
     * yields null, the result is absent. The resource name is looked up as a drawable in this
     * app's package.
     */
    public static Optional<Bitmap> getAsBitmap(Context context, Photo photo){
        Optional<Bitmap> photoOptional;
        try {
            Bitmap bitmap = null;
            if (photo.getResource() != null) {
                int bmpResId = context.getResources().getIdentifier(
                        photo.getResource(),
                        "drawable",
                        context.getPackageName());
                bitmap = BitmapFactory.decodeResource(context.getResources(), bmpResId);
            }
            else if (photo.getFilename() != null) {
                bitmap = BasicStorageOperations.readBitmap(context, photo.getFilename());
            }
            // fromNullable turns a failed decode into absent instead of throwing.
            photoOptional = Optional.fromNullable(bitmap);
        } catch (IOException | ClassNotFoundException e) {
            Log.e("insBC", e.getMessage(), e);
            photoOptional = Optional.absent();
        }
        return photoOptional;
    }

    /**
     * The file is written first; only then are filename and downloaded set and the row persisted.
     * If the write throws, the Photo is left unchanged. If insertOrUpdate throws, the in-memory
     * Photo already carries the new filename and downloaded=true, but the repository does not. A
     * non-image string saves nothing, and the caller is not told.
     */
    public static void savePhoto(Context context, IPhotoRepository photoRepository, Photo photo, String image){
        String filename = photo.generatePhotoFileName();
        Bitmap bitmap = convertBase64ToBitmap(image);
        if(bitmap != null) {
            try{
                BasicStorageOperations.writeBitmap(context, bitmap, filename);
                photo.setFilename(filename);
                photo.setDownloaded(true);
                photoRepository.insertOrUpdate(photo);
            }
            catch (IOException | SQLException e) {
                Log.e("insBC", e.getMessage(), e);
            }
        }
    }

    /**
     * Mirrors savePhoto for background photos, with the same ordering and failure behaviour.
     */
    public static void saveBackgroundPhoto(Context context, IBackgroundPhotoRepository backgroundPhotoRepository, BackgroundPhoto backgroundPhoto, String base64Image){
        String filename = backgroundPhoto.generatePhotoFileName();
        Bitmap bitmap = convertBase64ToBitmap(base64Image);
        if(bitmap != null) {
            try{
                BasicStorageOperations.writeBitmap(context, bitmap, filename);
                backgroundPhoto.setFilename(filename);
                backgroundPhoto.setDownloaded(true);
                backgroundPhotoRepository.insertOrUpdate(backgroundPhoto);
            }
            catch (IOException | SQLException e) {
                Log.e("insBC", e.getMessage(), e);
            }
        }
    }

    public static Bitmap getPlaceholder(Context context){
        Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder);
        return placeholder;
    }

    /**
     * Stretches the picked image to exactly displayWidth by displayHeight without keeping its
     * aspect ratio. The stream is closed before scaling, because the decoded bitmap no longer
     * needs it.
     */
    public static Bitmap getImageFromGallery(Context context, Intent data, int displayWidth, int displayHeight) throws FileNotFoundException {
        Uri selectedImage = data.getData();
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
        Bitmap image;
        try {
            image = BitmapFactory.decodeStream(imageStream);
        } finally {
            Closeables.closeQuietly(imageStream);
        }
        Bitmap scaled = Bitmap.createScaledBitmap(image, displayWidth, displayHeight, true);
        return scaled;
    }

    /**
     * Height follows the source aspect ratio. For example, a 1200x800 image with displayWidth 600
     * gives a ratio of 0.6667 and a height of (int)(600*0.6667) = 400.
     */
    public static Bitmap getImageFromGallery(Context context, Intent data, int displayWidth) throws FileNotFoundException {
        Uri selectedImage = data.getData();
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
        Bitmap image;
        try {
            image = BitmapFactory.decodeStream(imageStream);
        } finally {
            Closeables.closeQuietly(imageStream);
        }
        int originalWidth = image.getWidth();
        int originalHeight = image.getHeight();
        float screenHeightWidthRatio = (float)originalHeight/(float)originalWidth;
        // The cast truncates toward zero rather than rounding.
        int displayHeight = (int)(displayWidth * screenHeightWidthRatio);
        Bitmap scaled = Bitmap.createScaledBitmap(image, displayWidth, displayHeight, true);
        return scaled;
    }
}
