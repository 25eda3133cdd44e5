/*
 * Binds an editor text element to the card's worksite field, so edits in the view are written back
 * to the shared BusinessCard through setText. editorType WORKSITE picks the input type used when
 * the view is built.
 */
package com.talverix.insbc.editor.domain.text;

import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.TextPrefs;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;

public class WorksiteText extends Text {

    public WorksiteText(BusinessCard bc, BcSite bcSite, Coordinates coordinates, TextPrefs textPrefs) {

        super(bc, bcSite, coordinates, textPrefs);
        editorType = BcEditorObjectType.WORKSITE;
    }

    @Override
    public String getText() {
        return businessCard.getWorksite();
    }

    @Override
    public void setText(String text) {
        businessCard.setWorksite(text);
    }
}
