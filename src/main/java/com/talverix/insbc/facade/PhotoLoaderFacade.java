/*
 * Looks up a Photo by remote id through an injected repository, falling back to a locally built
 * Photo when the lookup finds nothing or throws an SQLException.
 */
package com.talverix.insbc.facade;

import android.util.Log;

import com.google.common.base.Optional;
import com.talverix.insbc.api.repository.IPhotoRepository;
import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.utils.InsBCApplication;

import java.sql.SQLException;

import javax.inject.Inject;

public class PhotoLoaderFacade {

    @Inject
    IPhotoRepository photoRepository;

    /**
     * Injection runs in the constructor, so photoRepository is set before any lookup.
     */
    public PhotoLoaderFacade(InsBCApplication app) {
        app.inject(this);
    }

    public Photo retrievePhotoEntity(String remoteId) {
        Photo result = null;
        try {
            Optional<Photo> optional = photoRepository.getByRemoteId(remoteId);
            if (optional.isPresent()) {
                result = optional.get();
            } else {
                // A missing row and a failed query both end in createPhoto, so a normal return is
                // never null.
                result = createPhoto(remoteId);
            }
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
            result = createPhoto(remoteId);
        }
        return result;
    }

    /**
     * The fallback carries only the remote id and is marked as not downloaded.
     */
    private Photo createPhoto(String remoteId) {
        Photo result = new Photo();
        result.setRemoteId(remoteId);
        result.setDownloaded(false);
        return result;
    }
}
