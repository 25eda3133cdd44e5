/*
 * Binds an editor text element to the card's surname, so getText and setText read and write that
 * field on the shared BusinessCard. Position and text style come from Coordinates and TextPrefs.
 */
package com.talverix.insbc.editor.domain.text;

import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.Template;
import com.talverix.insbc.editor.domain.structure.TextPrefs;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;

public class SurnameText extends Text {

    /**
     * Takes position and text style from a Template, for callers that build the element from a
     * layout preset.
     */
    public SurnameText(BusinessCard bc, BcSite bcSite, Template template) {
        this(bc, bcSite, template.getCoordinates(), template.getTextPrefs());
    }

    public SurnameText(BusinessCard bc, BcSite bcSite, Coordinates coordinates, TextPrefs textPrefs) {

        super(bc, bcSite, coordinates, textPrefs);
        editorType = BcEditorObjectType.SURNAME;
    }

    @Override
    public String getText() {
        return businessCard.getSurname();
    }

    @Override
    public void setText(String text) {
        businessCard.setSurname(text);
    }
}
