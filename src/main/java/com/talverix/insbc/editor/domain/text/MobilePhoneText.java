/*
 * Mobile phone item. It reads and writes the card's mobile number, adds a mobile phone icon after
 * the base view, and inherits tap-to-dial from PhoneText. It can be built from a Template or from
 * explicit coordinates and text prefs.
 */
package com.talverix.insbc.editor.domain.text;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talverix.insbc.R;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.Template;
import com.talverix.insbc.editor.domain.structure.TextPrefs;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;

public class MobilePhoneText extends PhoneText {

    public MobilePhoneText(BusinessCard businessCard, BcSite bcSite, Template template) {
        // Takes position and text prefs from the template; the text prefs are null for a template
        // built with picture prefs.
        this(businessCard, bcSite, template.getCoordinates(), template.getTextPrefs());
    }

    public MobilePhoneText(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, TextPrefs textPrefs) {
        super(businessCard, bcSite, coordinates, textPrefs);
        this.editorType = BcEditorObjectType.MOBILE_PHONE_NUMBER;
    }

    @Override
    public String getText() {
        return businessCard.getMobilePhoneNumber();
    }

    @Override
    public void setText(String text) {
        businessCard.setMobilePhoneNumber(text);
    }

    @Override
    protected void generateViewOnActivity(View textView, ImageView bcBackground, ViewGroup mobileLayout) {
        // Super runs first so that the view exists before addImage is called.
        super.generateViewOnActivity(textView, bcBackground, mobileLayout);
        Drawable image = getActivity().getResources().getDrawable(R.drawable.editor_icon_mobile_phone);
        addImage(image, getSizeProportion());
    }

    @Override
    public float getSizeProportion() {
        // Returns 1 as the icon factor, compared with 1.43 for landline and 1.72 for email.
        return 1;
    }

}
