/*
 * Stores image data through ORMLite: remote id, downloaded flag, file name and resource, plus a
 * transient bitmap cache. getAsBitmap loads through ImageUtils on first use and reuses the loaded
 * bitmap afterwards. setBitmap fills or clears that cache directly, and the cache never takes part
 * in serialization.
 */
package com.talverix.insbc.domain;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.common.base.Optional;
import com.talverix.insbc.api.domain.IBitmapPhoto;
import com.talverix.insbc.utils.ImageUtils;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Photo extends BasicEntity implements Serializable, IBitmapPhoto {

    @DatabaseField
    private String remoteId;
    @DatabaseField
    private boolean downloaded;
    @DatabaseField
    private String filename;
    @DatabaseField
    private String resource;

    /**
     * Because it is transient, Java deserialization leaves this null rather than absent, since the
     * initializer does not run then.
     */
    private transient Optional<Bitmap> loadedBitmap = Optional.absent();

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    @Override
    public Optional<Bitmap> getAsBitmap(Context context) {
        // Restores the empty cache when the field is null, for example after deserialization.
        if (loadedBitmap == null) {
            loadedBitmap = Optional.absent();
        }
        // An absent load result is not remembered, so each call retries loading until a bitmap is
        // obtained.
        if (!loadedBitmap.isPresent()) {
            loadedBitmap = ImageUtils.getAsBitmap(context, this);
        }
        return loadedBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        // Passing null clears the cache, so the next getAsBitmap loads again.
        this.loadedBitmap = Optional.fromNullable(bitmap);
    }

    public String generatePhotoFileName() {
        // For example, an id of 42 gives "img42".
        return "img" + getId();
    }
}
