/*
 * Text styling actions for changing bold, italic and underline, and for setting a font type.
 */
package com.talverix.insbc.api.activity;

import com.talverix.insbc.enums.FontType;

public interface ITextSettingsOperations {


    void changeBolding();

    void changeFontType(FontType fontType);

    void changeItalicizing();

    void changeUnderlining();
}
