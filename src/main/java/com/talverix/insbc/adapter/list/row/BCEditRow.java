/*
 * Holds one row of an editable list: an editor object type, a display title, a field value and an
 * integer field kind, all set by the constructor.
 */
package com.talverix.insbc.adapter.list.row;

import com.talverix.insbc.enums.bc.BcEditorObjectType;

public class BCEditRow {
    private BcEditorObjectType type;
    private String title;
    private String field;
    private int fieldType;

    public BCEditRow(BcEditorObjectType type, String title, String field, int fieldType) {
        this.type = type;
        this.title = title;
        this.field = field;
        this.fieldType = fieldType;
    }

    public BcEditorObjectType getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }
    /**
     * Only the field value can change after construction; the type, title and field kind stay
     * fixed.
     */
    public void setField(String field) {
        this.field = field;
    }
    public String getField() {
        return this.field;
    }

    public int getFieldType() {return this.fieldType;}
}
