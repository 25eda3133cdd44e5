/*
 * Extends the compact card with an ownership value stored under the key o, serialized through the
 * parent's shared Gson so the registered ownership adapter applies. Its sharable form wraps the
 * fields under pbc instead of mbc.
 */
package com.talverix.insbc.domain;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.talverix.insbc.api.domain.IJsonShareable;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;

import java.io.Serializable;

public class PhoneBusinessCard extends MiniBusinessCard implements Serializable,IJsonShareable{
    @SerializedName("o")
    protected BcOwnershipEnum ownership;

    public BcOwnershipEnum getOwnership() {
        return ownership;
    }

    public void setOwnership(BcOwnershipEnum ownership) {
        this.ownership = ownership;
    }

    /**
     * Hides the parent's static fromJson; going through MiniBusinessCard.fromJson would build a
     * MiniBusinessCard and drop the o field.
     */
    public static PhoneBusinessCard fromJson(String source) {
        return gson.fromJson(source, PhoneBusinessCard.class);
    }

    @Override
    public String getJsonSharableForm() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("pbc",gson.toJsonTree(this));
        return jsonObject.toString();
    }
}
