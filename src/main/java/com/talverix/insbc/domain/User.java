/*
 * Records a persisted account with remote id, email, password, a derived hash, last update time
 * and a cookie stored through a custom persister. Setting the remote id recomputes the hash from
 * it. The hash has no setter, so through this class it only changes together with remoteId.
 */
package com.talverix.insbc.domain;

import com.talverix.insbc.connection.SerializedCookie;
import com.talverix.insbc.database.SerializableCollectionsType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.joda.time.DateTime;

public class User extends BasicEntity implements Serializable {

    /**
     * Bounds into the 40-character hex digest. The end is exclusive, so the hash is 15 characters
     * long.
     */
    private static final int HASH_BEGIN_POS = 10;
    private static final int HASH_END_POS = 25;

    @DatabaseField
    private String remoteId;
    @DatabaseField
    private String email;
    @DatabaseField
    private String password;
    @DatabaseField
    private String hash;
    @DatabaseField
    private DateTime lastUpdate;
    @DatabaseField(persisterClass = SerializableCollectionsType.class)
    private SerializedCookie cookie;

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
        // Must follow the assignment, because the hash is computed from the new field value.
        regenerateHash();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHash() {
        return hash;
    }

    public DateTime getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(DateTime lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public SerializedCookie getCookie() {
        return cookie;
    }

    public void setCookie(SerializedCookie cookie) {
        this.cookie = cookie;
    }

    private void regenerateHash() {
        // SHA-1 yields 20 bytes, which is 40 hex characters. substring(10, 25) keeps the
        // characters at indexes 10 through 24.
        hash = new String(Hex.encodeHex(DigestUtils.sha1(remoteId))).substring(HASH_BEGIN_POS, HASH_END_POS);
    }
}
