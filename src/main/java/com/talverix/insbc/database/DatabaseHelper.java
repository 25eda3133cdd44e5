/*
 * Creates the app's tables through ORMLite on first open and rebuilds them when the schema version
 * rises. onCreate creates the classes in TABLES in order. onUpgrade drops them all, ignoring
 * tables that are missing, and then calls onCreate. Any SQLException is logged and rethrown
 * unchecked, so a failed create or drop stops the database from opening.
 */
package com.talverix.insbc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.domain.User;
import com.talverix.insbc.values.DefaultValues;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Opens the app's database. An upgrade drops every table and creates them again; the server
 * holds the data, so the next synchronization fills them.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "insbc.db";
    /**
     * Both creation and dropping follow this list. A new entity must be added here, or onCreate
     * and onUpgrade will skip its table.
     */
    private static final Class<?>[] TABLES = {User.class, Photo.class, BackgroundPhoto.class, BusinessCard.class};

    public DatabaseHelper(Context context) {
        // Raising DefaultValues.DB_VERSION makes the open helper call onUpgrade, which erases
        // every local row.
        super(context, DATABASE_NAME, null, DefaultValues.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            Log.e(DefaultValues.ERROR_TAG, e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true argument ignores errors, so a table absent from the old schema does not
                // stop the upgrade.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            Log.e(DefaultValues.ERROR_TAG, e.getMessage(), e);
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
