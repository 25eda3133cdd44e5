package com.talverix.insbc.domain;

import com.talverix.insbc.enums.AccessLevel;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A card background: a Photo in its own table, with an access level and the user who may use it
 * when it is PRIVATE.
 */
public class BackgroundPhoto extends Photo implements Serializable {

    @DatabaseField
    private AccessLevel accessLevel;
    @DatabaseField(foreign = true)
    private User user;

    public AccessLevel getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(AccessLevel accessLevel) {
        this.accessLevel = accessLevel;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Ids are numbered apart from Photo's table, so the prefix keeps the files apart: id 5 gives
     * "bg5".
     */
    @Override
    public String generatePhotoFileName() {
        return "bg" + getId();
    }
}
