/*
 * Binds an editor text element to the card's vatin field, so edits in the view are written back to
 * the shared BusinessCard through setText. editorType VATIN picks the input type used when the
 * view is built.
 */
package com.talverix.insbc.editor.domain.text;

import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.TextPrefs;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;

public class VatinText extends Text {

    public VatinText(BusinessCard bc, BcSite bcSite, Coordinates coordinates, TextPrefs textPrefs) {

        super(bc, bcSite, coordinates, textPrefs);
        editorType = BcEditorObjectType.VATIN;
    }

    @Override
    public String getText() {
        return businessCard.getVatin();
    }

    @Override
    public void setText(String text) {
        businessCard.setVatin(text);
    }
}
