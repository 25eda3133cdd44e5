/*
 * Holds the fields shared by stored entities: an id that ORMLite generates on insert, plus
 * creation and update timestamps.
 */
package com.talverix.insbc.domain;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * Base of every stored entity: a generated local id and the dates GenericRepository sets.
 */
public abstract class BasicEntity implements Serializable {

    /**
     * Stays 0 until the row is inserted, when ORMLite fills in the database's generated key.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private DateTime createdAt;
    @DatabaseField
    private DateTime updatedAt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(DateTime createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(DateTime updatedAt) {
        this.updatedAt = updatedAt;
    }
}
