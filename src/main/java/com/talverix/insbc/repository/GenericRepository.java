/*
 * Common CRUD over an ORMLite DAO for any BasicEntity. Subclasses supply the DAO through
 * getItemDao, which each method calls anew, and they inherit the read, write, delete, refresh and
 * count operations. Writes stamp timestamps before reaching the DAO. insert sets createdAt;
 * insertOrUpdate sets updatedAt and fills createdAt only when it is missing.
 */
package com.talverix.insbc.repository;

import com.google.common.base.Optional;
import com.talverix.insbc.api.repository.IGenericRepository;
import com.talverix.insbc.domain.BasicEntity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Generic repository, based on basic repository implementation.
 */
public abstract class GenericRepository<T extends BasicEntity> implements IGenericRepository<T> {

    @Override
    public List<T> getAll() throws SQLException {
        return getItemDao().queryForAll();
    }

    @Override
    public Optional<T> getById(long id) throws SQLException {
        // queryForId gives null when no row has the id, and fromNullable turns that into absent.
        return Optional.fromNullable(getItemDao().queryForId(id));
    }

    @Override
    public void insert(T item) throws SQLException {
        // createdAt is overwritten here even if the item already carries a value.
        item.setCreatedAt(DateTime.now());
        getItemDao().create(item);
    }

    @Override
    public void insertOrUpdate(T item) throws SQLException {
        item.setUpdatedAt(DateTime.now());
        // An existing creation time survives an update; an item saved here for the first time gets
        // both stamps.
        if (item.getCreatedAt() == null) {
            item.setCreatedAt(DateTime.now());
        }
        getItemDao().createOrUpdate(item);
    }

    @Override
    public void delete(T item, boolean safeDelete) throws SQLException {
        try {
            getItemDao().delete(item);
        } catch (SQLException e) {
            // Only a SQLException is caught. With safeDelete false the same exception is rethrown
            // unchanged.
            if (safeDelete) {
                // item does not exist or cannot be deleted
                return;
            }
            throw e;
        }
    }

    @Override
    public void deleteById(long id) throws SQLException {
        getItemDao().deleteById(id);
    }

    @Override
    public abstract Dao<T, Long> getItemDao() throws SQLException;

    @Override
    public void refresh(T item) throws SQLException {
        getItemDao().refresh(item);
    }

    @Override
    public Long count() throws SQLException {
        return getItemDao().countOf();
    }
}
