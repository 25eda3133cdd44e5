package com.talverix.insbc.database;

import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.SerializableType;

import java.lang.reflect.Field;

/**
 * Stores a field as a Java-serialized blob even when its declared type (e.g. List) is not
 * Serializable itself; the value held must be (e.g. an ArrayList of Serializable objects).
 */
public class SerializableCollectionsType extends SerializableType {

    private static final SerializableCollectionsType singleton = new SerializableCollectionsType();

    public static SerializableCollectionsType getSingleton() {
        return singleton;
    }

    private SerializableCollectionsType() {
        super(SqlType.SERIALIZABLE, new Class<?>[0]);
    }

    @Override
    public boolean isValidForField(Field field) {
        return true;
    }
}
