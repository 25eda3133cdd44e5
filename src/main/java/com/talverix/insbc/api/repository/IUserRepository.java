/*
 * User storage that adds lookups by remote id and by hash, both returning a Guava Optional.
 */
package com.talverix.insbc.api.repository;

import com.google.common.base.Optional;
import com.talverix.insbc.domain.User;

import java.sql.SQLException;

public interface IUserRepository extends IGenericRepository<User> {

    Optional<User> getUserByRemoteId(String id) throws SQLException;

    Optional<User> getUserByHash(String hash) throws SQLException;
}
