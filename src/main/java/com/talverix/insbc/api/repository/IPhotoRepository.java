/*
 * Photo storage that adds a remote-id lookup, returned as an Optional, and a list of photos not
 * yet downloaded.
 */
package com.talverix.insbc.api.repository;

import com.google.common.base.Optional;
import com.talverix.insbc.domain.Photo;

import java.sql.SQLException;
import java.util.List;

public interface IPhotoRepository extends IGenericRepository<Photo> {
    Optional<Photo> getByRemoteId(String remoteId) throws SQLException;

    List<Photo> getAllNotDownloadedPhotos() throws SQLException;
}
