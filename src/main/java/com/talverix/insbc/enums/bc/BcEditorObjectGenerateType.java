package com.talverix.insbc.enums.bc;

/**
 * Generation type of bc editor object.
 * 
 */
public enum BcEditorObjectGenerateType {

    /**
     * Only these two generation sources exist; no mixed mode is defined.
     */
    USER_SETTINGS, // object is generated based on user's information data.
    TEMPLATE // object is generated based on selected template.

}
