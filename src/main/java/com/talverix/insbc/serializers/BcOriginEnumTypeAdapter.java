/*
 * Converts BcOwnershipEnum to and from JSON as its ordinal number, and a null value as JSON null.
 * Renaming constants does not change the JSON, but reordering them changes what each stored number
 * means.
 */
package com.talverix.insbc.serializers;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;

import java.io.IOException;

public class BcOriginEnumTypeAdapter extends TypeAdapter<BcOwnershipEnum> {

    @Override
    public void write(JsonWriter out, BcOwnershipEnum value) throws IOException {
        if (value == null) out.nullValue();
        else out.value(value.ordinal());
    }

    @Override
    public BcOwnershipEnum read(JsonReader in) throws IOException {
        final BcOwnershipEnum ownership;
        // When the enclosing array or object has no more elements, null is returned and nothing is
        // consumed.
        if (!in.hasNext()) {
            ownership = null;
        } else if (in.peek() == JsonToken.NULL) {
            // What write gives for a null enum.
            in.nextNull();
            ownership = null;
        } else {
            final int value = in.nextInt();
            // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException; for
            // example, 5 fails for an enum with three constants.
            ownership = BcOwnershipEnum.values()[value];
        }
        return ownership;
    }
}
