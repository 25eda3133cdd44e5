/*
 * Editor text item bound to the card's first name, tagged FIRST_NAME. It can be built from a
 * Template or from explicit coordinates and text prefs.
 */
package com.talverix.insbc.editor.domain.text;

import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.Template;
import com.talverix.insbc.editor.domain.structure.TextPrefs;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;

public class FirstNameText extends Text {

    public FirstNameText(BusinessCard businessCard, BcSite bcSite, Template template) {
        // Uses the template's coordinates and text prefs; text prefs are null if the template was
        // built with another kind of prefs.
        this(businessCard, bcSite, template.getCoordinates(), template.getTextPrefs());
    }

    public FirstNameText(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, TextPrefs textPrefs) {
        super(businessCard, bcSite, coordinates, textPrefs);
        this.editorType = BcEditorObjectType.FIRST_NAME;
    }

    @Override
    public String getText() {
        return businessCard.getFirstName();
    }

    @Override
    public void setText(String text) {
        // Changes the card itself, not a copy.
        businessCard.setFirstName(text);
    }

}
