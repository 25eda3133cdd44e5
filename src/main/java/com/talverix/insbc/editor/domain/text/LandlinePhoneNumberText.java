/*
 * Landline phone item. It reads and writes the card's landline number, adds a phone icon scaled by
 * 1.43 after the base view is built, and inherits tap-to-dial in preview from PhoneText.
 */
package com.talverix.insbc.editor.domain.text;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talverix.insbc.R;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.TextPrefs;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;

public class LandlinePhoneNumberText extends PhoneText {

    /**
     * Public, so other code can read the landline icon factor without an instance.
     */
    public static final float SIZE_PROPORTION = 1.43F;

    public LandlinePhoneNumberText(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, TextPrefs textPrefs) {
        super(businessCard, bcSite, coordinates, textPrefs);
        this.editorType = BcEditorObjectType.LANDLINE_PHONE_NUMBER;
    }

    @Override
    public String getText() {
        return businessCard.getLandlinePhoneNumber();
    }

    @Override
    public void setText(String text) {
        businessCard.setLandlinePhoneNumber(text);
    }

    @Override
    protected void generateViewOnActivity(View textView, ImageView bcBackground, ViewGroup mobileLayout) {
        // The base view is built first, since addImage works on it.
        super.generateViewOnActivity(textView, bcBackground, mobileLayout);
        Drawable image = getActivity().getResources().getDrawable(R.drawable.editor_icon_phone);
        // The scale comes through getSizeProportion, here SIZE_PROPORTION.
        addImage(image, getSizeProportion());
    }

    @Override
    public float getSizeProportion() {
        return SIZE_PROPORTION;
    }

}
