/*
 * Base for editor elements that show one field of a BusinessCard as styled text. Subclasses supply
 * getText and setText, and each sets editorType in its constructor. Style lives in the shared
 * TextPrefs, where font size is kept as a fraction of the card background height and is turned
 * into pixels whenever the view is built or resized. Views come from generateViewForEdit (an
 * EditTextEditor) or generateViewForPreview (a plain TextView); each sets the activity first,
 * because updateFont loads font assets through it. saveViewChanges copies text, pixel size and
 * color back from the editor view, and toJsonForm serialises the style.
 */
package com.talverix.insbc.editor.domain.text;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.TextPrefs;
import com.talverix.insbc.editor.view.EditTextEditor;
import com.talverix.insbc.enums.FontType;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.utils.ColorUtils;
import com.talverix.insbc.values.BusinessCardEditorValues;

@SuppressWarnings("WeakerAccess")
public abstract class Text extends BusinessCardEditorObject {

    /**
     * Index 0 of getCompoundDrawables is the left slot, the same slot that addImage fills with
     * setCompoundDrawables(image, null, null, null).
     */
    private final static int WHICH_DRAWABLE = 0;

    /**
     * Holds font, size, color and style flags, and the style getters and setters below read and
     * write it directly. A change shows on the view only after updateFont, updateTextSize or a
     * rebuild.
     */
    protected TextPrefs textPrefs;

    public Text(BusinessCard bc, BcSite bcSite, Coordinates coordinates, TextPrefs textPrefs) {

        super(bc, bcSite, coordinates);
        this.textPrefs = textPrefs;
    }

    /**
     * Width-to-height ratio for the leading icon: 1.0 gives a square icon, and subclasses with
     * wider icons override it.
     */
    public float getSizeProportion() {
        return 1.0f;
    }

    public abstract String getText();

    public abstract void setText(String text);

    public int getTextColor() {

        return textPrefs.getTextColor();
    }

    public void setTextColor(int textColor) {

        textPrefs.setTextColor(textColor);
    }

    public FontType getFontType() {
        return textPrefs.getFontType();
    }

    public void setFontType(FontType fontType) {
        textPrefs.setFontType(fontType);
    }

    public float getFontSize() {
        return textPrefs.getFontSize();
    }

    public void setFontSize(float fontSize) {
        textPrefs.setFontSize(fontSize);
    }

    public boolean isBolded() {
        return textPrefs.isBolded();
    }

    public void setBolded(boolean isBolded) {
        this.textPrefs.setBolded(isBolded);
    }

    public boolean isItalicized() {
        return textPrefs.isItalicized();
    }

    public void setItalicized(boolean isItalicized) {
        textPrefs.setItalicized(isItalicized);
    }

    public boolean isUnderlined() {
        return textPrefs.isUnderlined();
    }

    public void setUnderlined(boolean isUnderlined) {
        textPrefs.setUnderlined(isUnderlined);
    }

    @Override
    public void generateViewForEdit(Activity activity, ImageView bcBackground, ViewGroup layout) {

        setActivity(activity);
        generateViewOnActivity(new EditTextEditor(activity, this), bcBackground, layout);
    }

    @Override
    public void generateViewForPreview(Activity activity, ImageView bcBackground, ViewGroup layout) {

        setActivity(activity);
        generateViewOnActivity(new TextView(activity), bcBackground, layout);
    }

    @Override
    protected void generateViewOnActivity(View view, ImageView bcBackground, ViewGroup layout) {

        super.generateViewOnActivity(view, bcBackground, layout);

        // Set specific text properties
        TextView tv = (TextView) view;
        tv.setText(getText());
        // Size is given in raw pixels. A stored size of 0.05 on a 600 px background gives 30 px.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSizeFromPercent());
        tv.setTextColor(textPrefs.getTextColor());
        // updateFont styles the view returned by getView rather than tv, and it needs the activity
        // set by the generateViewFor methods to load the font asset.
        updateFont();
        // The input type depends on editorType, which each subclass sets in its constructor.
        tv.setInputType(BusinessCardEditorValues.getInputType(editorType));
        //noinspection deprecation
        view.setBackgroundDrawable(null);
    }

    @Override
    public void saveViewChanges(int z) {
        super.saveViewChanges(z);

        // This cast assumes the view was built by generateViewForEdit.
        final EditTextEditor ete = (EditTextEditor) getView();

        // Edit view
        setText(ete.getText().toString());

        // Store font size as a proportion of the background height
        textPrefs.setFontSize(getPercentFontSize());

        // Color is read back from the view, so any color applied to the view directly is kept.
        textPrefs.setTextColor(ete.getCurrentTextColor());
    }

    @Override
    public void makeBiggerSize(float proportion) {

        // To prevent enlarging text if text view doesn't fit its parent view (it wouldn't be visible)
        if (!isViewSizeTooBig()) {

            changeFontSize(proportion);
        }
    }

    @Override
    public void makeSmallerSize(float proportion) {
        // Shrinking skips the fit check and relies only on the range test in changeFontSize.
        changeFontSize(-proportion);
    }

    private void changeFontSize(float inc) {

        // Calculate new font size
        float updatedFontSize = textPrefs.getFontSize() + inc;
        // Both bounds are exclusive. A step that lands exactly on MIN_PERCENT_SIZE or
        // MAX_PERCENT_SIZE is dropped and the size stays as it was, so 0.05 plus 0.01 becomes 0.06
        // only if 0.06 lies strictly inside the range.
        if (updatedFontSize <= BusinessCardEditorValues.MIN_PERCENT_SIZE
                || updatedFontSize >= BusinessCardEditorValues.MAX_PERCENT_SIZE) {
            return;
        }

        // Set font size and update UI
        textPrefs.setFontSize(updatedFontSize);
        // Icon size is derived from text size, so both are refreshed together.
        updateAllSizes();
    }

    /**
     * Get font size rounded to half a percent
     *
     * @return rounded font size
     */
    @Override
    public float getSize() {
        return roundToHalfPercent(getFontSize());
    }

    /**
     * Attaches the icon in the left slot, then sizes and tints it. setImageSize and setImageColor
     * read the drawable back from the view and do nothing when it is absent.
     */
    public void addImage(Drawable image, float proportion) {

        // Add drawable
        ((TextView) getView()).setCompoundDrawables(image, null, null, null);

        // Set image size
        setImageSize(proportion);

        // Set color
        setImageColor(textPrefs.getTextColor());
    }

    public void setImageSize(float proportion) {

        Drawable image = ((TextView) getView()).getCompoundDrawables()[WHICH_DRAWABLE];
        if (image != null) {
            // Icon height is 80 percent of the pixel font size. With a 30 px font and a 1.41
            // proportion, imageSize is 24, and the bounds are top 2, right (int)(24 × 1.41) = 33,
            // bottom 24. The 10 percent top offset leaves a drawn height of 90 percent of
            // imageSize.
            final int imageSize = (int) (getFontSizeFromPercent() * 0.8f);
            // setCompoundDrawables uses the drawable's bounds as they stand, so the bounds are set
            // first and the drawable is then passed again to apply them.
            image.setBounds(0, (int) (imageSize * 0.1f), (int) (imageSize * proportion), imageSize);
            ((TextView) getView()).setCompoundDrawables(image, null, null, null);
        }
    }

    public void updateTextSize() {
        ((TextView) getView()).setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSizeFromPercent());
    }

    public void updateImageSize() {
        setImageSize(getSizeProportion());
    }

    private void updateAllSizes() {

        updateTextSize();
        updateImageSize();
    }

    public void setImageColor(int color) {

        Drawable image = ((TextView) getView()).getCompoundDrawables()[WHICH_DRAWABLE];
        if (image != null) {
            // MULTIPLY multiplies each icon pixel by the text color, so a white icon takes on that
            // color exactly.
            image.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    public void makeBolded() {
        setBolded(true);
        updateFont();
    }

    public void makeItalicized() {
        setItalicized(true);
        updateFont();
    }

    public void makeUnderlined() {
        setUnderlined(true);
        updateFont();
    }

    public void unmakeBolded() {
        setBolded(false);
        updateFont();
    }

    public void unmakeItalicized() {
        setItalicized(false);
        updateFont();
    }

    public void unmakeUnderlined() {
        setUnderlined(false);
        updateFont();
    }

    public void updateFont() {

        TextView tv = ((TextView) getView());

        // Set font style
        int fontStyle;
        // Bold and italic map to one of four Typeface styles. Underline is a separate paint flag,
        // set with OR or cleared with AND NOT so the other paint flags are kept.
        if (isBolded() && isItalicized()) {
            fontStyle = Typeface.BOLD_ITALIC;
        } else if (isBolded()) {
            fontStyle = Typeface.BOLD;
        } else if (isItalicized()) {
            fontStyle = Typeface.ITALIC;
        } else {
            fontStyle = Typeface.NORMAL;
        }
        if (isUnderlined()) {
            tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            tv.setPaintFlags(tv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        // The font file is loaded from assets on every call, using the path of the current
        // FontType.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), getFontType().getPath());
        tv.setTypeface(typeface, fontStyle);
    }

    /**
     * Each toggle flips the stored flag and restyles the view through the make and unmake methods.
     */
    public void changeBolding() {
        if (isBolded()) {
            unmakeBolded();
        } else {
            makeBolded();
        }
    }

    public void changeItalicizing() {
        if (isItalicized()) {
            unmakeItalicized();
        } else {
            makeItalicized();
        }
    }

    public void changeUnderlining() {
        if (isUnderlined()) {
            unmakeUnderlined();
        } else {
            makeUnderlined();
        }
    }

    public float getPercentFontSize() {
        // Inverse of getFontSizeFromPercent: 30 px on a 600 px background gives 0.05. The division
        // is done in float.
        return ((TextView) getView()).getTextSize() / getBcBackground().getHeight();
    }

    public int getFontSizeFromPercent() {
        // The cast truncates toward zero, so 0.0517 of 600 px gives 31 px instead of 31.02.
        return (int) (textPrefs.getFontSize() * getBcBackground().getHeight());
    }

    @Override
    public JsonObject toJsonForm(Gson gson) {

        JsonObject json = super.toJsonForm(gson);

        json.addProperty("font_size", textPrefs.getFontSize());
        // Font type is stored by enum ordinal, so reordering FontType changes what saved data
        // refers to.
        json.addProperty("font_type", textPrefs.getFontType().ordinal());
        // Color is written as a hex string through ColorUtils, not as the raw int.
        json.addProperty("color", ColorUtils.colorToHex(textPrefs.getTextColor()));
        json.addProperty("bold", textPrefs.isBolded());
        json.addProperty("italic", textPrefs.isItalicized());
        json.addProperty("underline", textPrefs.isUnderlined());
        return json;
    }

}
