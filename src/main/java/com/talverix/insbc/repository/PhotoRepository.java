/*
 * Keeps photo rows through the photo DAO from DaoLayers and adds lookups for photos not yet
 * downloaded and by remote id. The generic inserts and updates it inherits are what the business
 * card repository uses to create and re-flag card images.
 */
package com.talverix.insbc.repository;

import com.google.common.base.Optional;
import com.talverix.insbc.api.repository.IPhotoRepository;
import com.talverix.insbc.database.DaoLayers;
import com.talverix.insbc.domain.Photo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class PhotoRepository extends GenericRepository<Photo> implements IPhotoRepository {

    private DaoLayers daoLayers;

    public PhotoRepository(DaoLayers daoLayers) {
        this.daoLayers = daoLayers;
    }

    @Override
    public Dao<Photo, Long> getItemDao() throws SQLException {
        return daoLayers.getPhotoDao();
    }

    @Override
    public List<Photo> getAllNotDownloadedPhotos() throws SQLException {
        return getItemDao().queryForEq("downloaded", false);
    }

    @Override
    public Optional<Photo> getByRemoteId(String remoteId) throws SQLException {
        List<Photo> results = getItemDao().queryForEq("remoteId", remoteId);
        // If several photos share the remote id, the first one returned is used; an empty result
        // gives absent.
        return results.isEmpty() ? Optional.<Photo>absent() : Optional.of(results.get(0));
    }
}
