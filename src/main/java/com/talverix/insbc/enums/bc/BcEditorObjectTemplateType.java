package com.talverix.insbc.enums.bc;

/**
 * Types of business card's editor object templates.
 */
public enum BcEditorObjectTemplateType {

    /**
     * CENTER is the only template this type defines.
     */
    CENTER; // a default template where texts are centered.

}
