/*
 * Operations that an editor view offers on one object placed on a business card. They cover
 * stacking order within a card side, the inactive, editing and moving modes, size, color, image,
 * text styling, and removal from a side. The view exposes both its Android View and the editor
 * object it shows.
 */
package com.talverix.insbc.api.editor.view;

import android.graphics.Bitmap;
import android.view.View;

import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.enums.FontType;
import com.talverix.insbc.enums.bc.BcSite;

public interface IBusinessCardEditorObjectOperations {

    void bringToFront(BusinessCard currentBusinessCard, BcSite site);
    void bringToBack(BusinessCard currentBusinessCard, BcSite site);
    void bringToLower(BusinessCard currentBusinessCard, BcSite site);
    void bringToUpper(BusinessCard currentBusinessCard, BcSite site);

    void makeInactive();

    BusinessCardEditorObject getBusinessCardEditorObject();
    View getView();

    void intoEditingMode();
    void intoMovingMode();

    void makeBigger();
    void makeSmaller();
    void changeColor(int color);
    int getColor();
    void setImage(Bitmap bitmap);
    void changeUnderlining();
    void changeItalicizing();
    void changeBolding();
    void changeFontType(FontType fontType);
    FontType getFontType();
    /**
     * Returns whether removal from the given side took place.
     */
    boolean removeViewFromBusinessCard(BcSite site);
    float getSize();
}
