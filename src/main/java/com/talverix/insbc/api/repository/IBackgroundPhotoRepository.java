/*
 * Background photo storage built on the generic repository. It adds lookups by access level, by
 * remote id and by user, plus a list of photos not yet downloaded. Every query may throw
 * SQLException, and the remote-id lookup returns an Optional.
 */
package com.talverix.insbc.api.repository;

import com.google.common.base.Optional;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.User;
import com.talverix.insbc.enums.AccessLevel;

import java.sql.SQLException;
import java.util.List;

public interface IBackgroundPhotoRepository extends IGenericRepository<BackgroundPhoto> {


    List<BackgroundPhoto> getAllByAccessLevel(AccessLevel accessLevel) throws SQLException;

    Optional<BackgroundPhoto> getByRemoteId(String remoteId) throws SQLException;

    List<BackgroundPhoto> getAllBackgroundsForUser(User currentUser) throws SQLException;

    List<BackgroundPhoto> getAllNotDownloadedBackgroundPhotos() throws SQLException;
}
