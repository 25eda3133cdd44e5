/*
 * Reads users through the user DAO from DaoLayers and adds lookups by remote id and by hash to the
 * inherited generic operations. Both lookups return absent when no row matches.
 */
package com.talverix.insbc.repository;

import com.google.common.base.Optional;
import com.talverix.insbc.api.repository.IUserRepository;
import com.talverix.insbc.database.DaoLayers;
import com.talverix.insbc.domain.User;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.List;

public class UserRepository extends GenericRepository<User> implements IUserRepository {

    private DaoLayers daoLayers;

    public UserRepository(DaoLayers daoLayers) {
        this.daoLayers = daoLayers;
    }

    @Override
    public Dao<User, Long> getItemDao() throws SQLException {
        return daoLayers.getUserDao();
    }

    @Override
    public Optional<User> getUserByRemoteId(String remoteId) throws SQLException {
        List<User> results = getItemDao().queryForEq("remoteId", remoteId);
        // If several users share the remote id, the first one returned is used.
        return !results.isEmpty() ? Optional.of(results.get(0)) : Optional.<User>absent();
    }

    @Override
    public Optional<User> getUserByHash(String hash) throws SQLException {
        PreparedQuery<User> query = getItemDao().queryBuilder().where()
                .eq("hash", hash).prepare();

        // queryForFirst yields the first matching row or null, and fromNullable turns null into
        // absent; if several rows share the hash, only the first is used.
        User user = getItemDao().queryForFirst(query);
        return Optional.fromNullable(user);
    }
}
