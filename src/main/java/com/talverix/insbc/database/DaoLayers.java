/*
 * Hands out ORMLite DAOs for the four domain entities, creating each one on first request through
 * the database helper and reusing it afterwards. Each entity has two independently cached forms: a
 * checked Dao, whose getter may throw SQLException, and a RuntimeExceptionDao, which wraps
 * failures as unchecked exceptions.
 */
package com.talverix.insbc.database;

import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.domain.User;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

public class DaoLayers {
    /**
     * Every DAO comes from this helper; all getters go through it.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Each cache field stays null until its getter first succeeds.
     */
    private Dao<BusinessCard, Long> businessCardDao;
    private RuntimeExceptionDao<BusinessCard, Long> businessCardRuntimeDao;

    private Dao<User, Long> userDao;
    private RuntimeExceptionDao<User, Long> userRuntimeDao;

    private Dao<Photo, Long> photoDao;
    private RuntimeExceptionDao<Photo, Long> photoRuntimeDao;

    private Dao<BackgroundPhoto, Long> backgroundPhotoDao;
    private RuntimeExceptionDao<BackgroundPhoto, Long> backgroundPhotoRuntimeDao;

    public DaoLayers(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * If getDao throws, the field stays null and the exception propagates, so the next call tries
     * again instead of returning a broken DAO.
     */
    public Dao<BusinessCard, Long> getBusinessCardDao() throws SQLException {
        if (businessCardDao == null) {
            businessCardDao = databaseHelper.getDao(BusinessCard.class);
        }
        return businessCardDao;
    }

    /**
     * This is cached separately from businessCardDao, so asking for both forms makes two calls to
     * the helper.
     */
    public RuntimeExceptionDao<BusinessCard, Long> getBusinessCardRuntimeDao() {
        if (businessCardRuntimeDao == null) {
            businessCardRuntimeDao = databaseHelper.getRuntimeExceptionDao(BusinessCard.class);
        }
        return businessCardRuntimeDao;
    }

    public Dao<User, Long> getUserDao() throws SQLException {
        if (userDao == null) {
            userDao = databaseHelper.getDao(User.class);
        }
        return userDao;
    }

    public RuntimeExceptionDao<User, Long> getUserRuntimeDao() {
        if (userRuntimeDao == null) {
            userRuntimeDao = databaseHelper.getRuntimeExceptionDao(User.class);
        }
        return userRuntimeDao;
    }

    public Dao<Photo, Long> getPhotoDao() throws SQLException {
        if (photoDao == null) {
            photoDao = databaseHelper.getDao(Photo.class);
        }
        return photoDao;
    }

    public RuntimeExceptionDao<Photo, Long> getPhotoRuntimeDao() {
        if (photoRuntimeDao == null) {
            photoRuntimeDao = databaseHelper.getRuntimeExceptionDao(Photo.class);
        }
        return photoRuntimeDao;
    }

    public Dao<BackgroundPhoto, Long> getBackgroundPhotoDao() throws SQLException {
        if (backgroundPhotoDao == null) {
            backgroundPhotoDao = databaseHelper.getDao(BackgroundPhoto.class);
        }
        return backgroundPhotoDao;
    }

    /**
     * Follows the same lazy pattern, but a failure here comes back unchecked. Callers compile
     * without a try block yet must still expect a RuntimeException.
     */
    public RuntimeExceptionDao<BackgroundPhoto, Long> getBackgroundPhotoRuntimeDao() {
        if (backgroundPhotoRuntimeDao == null) {
            backgroundPhotoRuntimeDao = databaseHelper.getRuntimeExceptionDao(BackgroundPhoto.class);
        }
        return backgroundPhotoRuntimeDao;
    }


}
