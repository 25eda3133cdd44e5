package com.talverix.insbc.adapter.list.row;

import com.talverix.insbc.enums.bc.BcEditorObjectType;

/**
 * One read-only row of the card preview: object type, title and field value.
 */
public class BCPreviewRow {
    private BcEditorObjectType type;
    private String title;
    private String field;

    public BCPreviewRow(BcEditorObjectType type, String title, String field) {
        this.type = type;
        this.title = title;
        this.field = field;
    }

    public BcEditorObjectType getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }

    public String getField() {
        return this.field;
    }
}
