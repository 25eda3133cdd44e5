package com.talverix.insbc.editor.domain.text;

import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.TextPrefs;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;

/**
 * Editor text bound to the card's motto. Reads and writes go straight to the BusinessCard, and
 * this class keeps no copy.
 */
public class MottoText extends Text {

    public MottoText(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, TextPrefs textPrefs) {
        super(businessCard, bcSite, coordinates, textPrefs);
        this.editorType = BcEditorObjectType.MOTTO;
    }

    @Override
    public String getText() {
        return businessCard.getMotto();
    }

    @Override
    public void setText(String text) {
        businessCard.setMotto(text);
    }

}
