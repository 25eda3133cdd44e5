/*
 * Models a compact business card with remote id, first name, surname and phone, serialized by Gson
 * under the short keys rid, fn, sn and p. The setters clip names to 10 characters and the phone to
 * 17. One static Gson instance is used by toJson, fromJson and the wrapped sharable form. It can
 * be replaced through setGson and is shared with subclasses.
 */
package com.talverix.insbc.domain;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.talverix.insbc.api.domain.IJsonShareable;
import com.talverix.insbc.api.domain.ISubscribableBusinessCard;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;
import com.talverix.insbc.serializers.BcOriginEnumTypeAdapter;

import java.io.Serializable;

public class MiniBusinessCard implements Serializable, IJsonShareable, ISubscribableBusinessCard {

    private static final int FIRST_NAME_LENGTH = 10;
    private static final int SURNAME_LENGTH = 10;
    private static final int PHONE_LENGTH = 17;

    /**
     * Shared by all instances and by PhoneBusinessCard. The adapter registered for BcOwnershipEnum
     * decides how ownership values in subclasses are written and read.
     */
    protected static Gson gson = new GsonBuilder()
            .registerTypeAdapter(BcOwnershipEnum.class,new BcOriginEnumTypeAdapter())
            .create();

    public static Gson getGson() {
        return gson;
    }

    /**
     * Replacing this affects every later serialization call in this class and in
     * PhoneBusinessCard, since both read the same static field.
     */
    public static void setGson(Gson gson) {
        MiniBusinessCard.gson = gson;
    }

    @SerializedName("rid")
    protected String miniRemoteId;

    @SerializedName("fn")
    protected String miniFirstName;

    @SerializedName("sn")
    protected String miniSurname;

    @SerializedName("p")
    protected String miniPhone;

    public String getMiniRemoteId() {
        return miniRemoteId;
    }

    public void setMiniRemoteId(String miniRemoteId) {
        this.miniRemoteId = miniRemoteId;
    }

    public String getMiniFirstName() {
        return miniFirstName;
    }

    public void setMiniFirstName(String miniFirstName) {
        this.miniFirstName = substring(miniFirstName,FIRST_NAME_LENGTH);
    }

    public String getMiniSurname() {
        return miniSurname;
    }

    public void setMiniSurname(String miniSurname) {
        this.miniSurname = substring(miniSurname,SURNAME_LENGTH);
    }

    public String getMiniPhone() {
        return miniPhone;
    }

    public void setMiniPhone(String miniPhone) {
        this.miniPhone = substring(miniPhone,PHONE_LENGTH);
    }

    public String toJson() {
        return gson.toJson(this);
    }

    /**
     * Gson sets fields directly, so values read here skip the setters' truncation and may be
     * longer than the limits.
     */
    public static MiniBusinessCard fromJson(String source) {
        return gson.fromJson(source, MiniBusinessCard.class);
    }

    @Override
    public String getJsonSharableForm() {
        JsonObject jsonObject = new JsonObject();
        // Wraps the card's fields under one key, giving for example
        // {"mbc":{"rid":"...","fn":"..."}}.
        jsonObject.add("mbc",gson.toJsonTree(this));
        return jsonObject.toString();
    }

    @Override
    public String getRemoteId() {
        return miniRemoteId;
    }

    /**
     * Null and short text come back unchanged; for example "Christopher" (11 characters) with
     * length 10 becomes "Christophe".
     */
    private String substring(String text,int length) {
        return text != null && text.length() > length ? text.substring(0,length) : text;
    }
}
