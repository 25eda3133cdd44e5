/*
 * Holds the mutable text styling of one editor object: colour, size, font and three style flags,
 * each with a plain getter and setter. It is Serializable so it travels with the object it belongs
 * to. The constructor sets only the colour, size and font.
 */
package com.talverix.insbc.editor.domain.structure;

import com.talverix.insbc.enums.FontType;

import java.io.Serializable;

/**
 * Text look of an editor object. fontSize is a fraction of the background height.
 */
public class TextPrefs implements Serializable {

    /**
     * Kept fixed so that serialized instances still deserialize after changes to the class, as
     * long as the field set stays compatible; an incompatible field change needs a new value.
     */
    private static final long serialVersionUID = 1L;

    private int textColor;
    private float fontSize;
    private FontType fontType;
    /**
     * The constructor does not set the three style flags, so a new instance starts with bold,
     * italic and underline all false.
     */
    private boolean bolded;
    private boolean italicized;
    private boolean underlined;

    public TextPrefs(int textColor, float fontSize, FontType fontType) {
        this.textColor = textColor;
        this.fontSize = fontSize;
        this.fontType = fontType;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public FontType getFontType() {
        return fontType;
    }

    public void setFontType(FontType fontType) {
        this.fontType = fontType;
    }

    public boolean isBolded() {
        return bolded;
    }

    public void setBolded(boolean bolded) {
        this.bolded = bolded;
    }

    public boolean isItalicized() {
        return italicized;
    }

    public void setItalicized(boolean italicized) {
        this.italicized = italicized;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }
}
