/*
 * Address item bound to the card's city field, tagged CITY. Tapping it in preview opens a map
 * search for the whole address, not only the city.
 */
package com.talverix.insbc.editor.domain.text;

import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.TextPrefs;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;

public class CityText extends AbstractAddressText {

    public CityText(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, TextPrefs textPrefs) {
        super(businessCard, bcSite, coordinates, textPrefs);
        this.editorType = BcEditorObjectType.CITY;
    }

    @Override
    public String getText() {
        return businessCard.getCity();
    }

    @Override
    public void setText(String text) {
        // The edit goes straight into the BusinessCard, so later full-address map queries include
        // it.
        businessCard.setCity(text);
    }

}
