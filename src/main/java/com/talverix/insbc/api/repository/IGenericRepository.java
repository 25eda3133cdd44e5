/*
 * Common create, read, update and delete contract for OrmLite entities with Long keys. It covers
 * insert, insert-or-update, deletion, id lookups that return an Optional, count and refresh, and
 * getItemDao exposes the underlying Dao. Every method may throw SQLException.
 */
package com.talverix.insbc.api.repository;

import com.google.common.base.Optional;
import com.talverix.insbc.domain.BasicEntity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public interface IGenericRepository<T extends BasicEntity> {

    void insert(T data) throws SQLException;
    void delete(T data, boolean check) throws SQLException;
    void insertOrUpdate(T data) throws SQLException;
    List<T> getAll() throws SQLException;
    Optional<T> getById(long id) throws SQLException;
    void deleteById(long id) throws SQLException;


    Dao<T, Long> getItemDao() throws SQLException;

    Long count() throws SQLException;

    void refresh(T item) throws SQLException;
}
