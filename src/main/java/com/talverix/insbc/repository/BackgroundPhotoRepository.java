/*
 * Reads background photos from the local ORMLite database through the DAO taken from DaoLayers.
 * The generic operations inherited from GenericRepository reach the same DAO through getItemDao.
 * Lookups filter by download flag, access level or remote id. Another lookup combines access level
 * with the owning user.
 */
package com.talverix.insbc.repository;

import com.google.common.base.Optional;
import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.database.DaoLayers;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.User;
import com.talverix.insbc.enums.AccessLevel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class BackgroundPhotoRepository extends GenericRepository<BackgroundPhoto> implements IBackgroundPhotoRepository {

    private DaoLayers daoLayers;
    private static final String ACCESS_LEVEL_NAME = "accessLevel";

    public BackgroundPhotoRepository(DaoLayers daoLayers) {
        this.daoLayers = daoLayers;
    }

    @Override
    public List<BackgroundPhoto> getAllNotDownloadedBackgroundPhotos() throws SQLException {
        return getItemDao().queryForEq("downloaded", false);
    }

    @Override
    public List<BackgroundPhoto> getAllByAccessLevel(AccessLevel accessLevel) throws SQLException {
        return getItemDao().queryForEq(ACCESS_LEVEL_NAME, accessLevel);
    }

    @Override
    public Optional<BackgroundPhoto> getByRemoteId(String remoteId) throws SQLException {
        List<BackgroundPhoto> results = getItemDao().queryForEq("remoteId", remoteId);
        // If several rows share the remote id, the first one returned is used; no match gives
        // absent.
        return !results.isEmpty() ? Optional.of(results.get(0)) : Optional.<BackgroundPhoto>absent();
    }

    @Override
    public List<BackgroundPhoto> getAllBackgroundsForUser(User user) throws SQLException {
        QueryBuilder<BackgroundPhoto, Long> qb = getItemDao().queryBuilder();
        Where<BackgroundPhoto, Long> where = qb.where();

        // Each eq adds a clause to the shared Where, and and/or combine the clauses passed to
        // them. The result is accessLevel = PUBLIC OR (accessLevel = PRIVATE AND user_id = user).
        // For example, a public photo of any user is included, while another user's private photo
        // is excluded.
        Where<BackgroundPhoto, Long> rightClause = where.and(
                where.eq(ACCESS_LEVEL_NAME, AccessLevel.PRIVATE),
                where.eq("user_id", user)
        );

        Where<BackgroundPhoto, Long> leftClause = where.eq(ACCESS_LEVEL_NAME, AccessLevel.PUBLIC);
        Where<BackgroundPhoto, Long> all = where.or(leftClause, rightClause);
        PreparedQuery<BackgroundPhoto> preparedQuery = all.prepare();
        return getItemDao().query(preparedQuery);
    }

    @Override
    public Dao<BackgroundPhoto, Long> getItemDao() throws SQLException {
        // The DAO is fetched from DaoLayers on each call instead of being kept in a field.
        return daoLayers.getBackgroundPhotoDao();
    }
}
