/*
 * Wraps a single-line EditText so that a Text element of a business card can be dragged around the
 * card or edited in place. Dragging, activation, focus loss, size changes and z-order moves go
 * through a ViewCommonOperations built for this view and its Text, while styling calls go straight
 * to the Text. The view starts in moving mode, and a second tap without dragging switches it to
 * editing mode with keyboard and cursor. Losing focus returns it to moving mode. The hosting
 * Context must implement ICurrentBusinessCardEditorObjectOfActivity, and this is checked before
 * the cast.
 */
package com.talverix.insbc.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.talverix.insbc.api.activity.ICurrentBusinessCardEditorObjectOfActivity;
import com.talverix.insbc.api.editor.view.IBusinessCardEditorObjectOperations;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.editor.domain.text.Text;
import com.talverix.insbc.enums.ChangSizeType;
import com.talverix.insbc.enums.FontType;
import com.talverix.insbc.enums.bc.BcSite;

public class EditTextEditor extends EditText implements IBusinessCardEditorObjectOperations {
	private ViewCommonOperations viewOperations;
	private ICurrentBusinessCardEditorObjectOfActivity currentViewOfActivity;
	private Text bcEditor;

	public EditTextEditor(Context context, Text bcEditor) {
		super(context);

		// The helper exists before the check because the check is one of its methods, and the cast
		// below runs only after the check passes. A wrong Context therefore fails with an
		// IllegalArgumentException rather than a ClassCastException.
		viewOperations = new ViewCommonOperations(this, bcEditor);
		viewOperations.checkImplementationICurrentView(context);
		currentViewOfActivity = (ICurrentBusinessCardEditorObjectOfActivity) context;
		this.bcEditor = bcEditor;
		// Keeps the soft keyboard from switching to the full-screen extract editor, so the text is
		// edited inside the card layout.
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		setSingleLine(true);
		viewOperations.setLostFocusListener(this);
		// The element starts in moving mode, with the keyboard hidden, the cursor off and the drag
		// touch listener installed.
		intoMovingMode();
	}		

	@Override
	public View getView() {
		return this;
	}
	
	@Override
	public BusinessCardEditorObject getBusinessCardEditorObject() {
		return bcEditor;
	}
	
	@Override
	public boolean removeViewFromBusinessCard(BcSite site) {
		return bcEditor.removeFromBusinessCard(site);
	}
	
	@Override
	public void makeInactive() {
		viewOperations.makeInactive(this, currentViewOfActivity);
	}
	
	@Override
	public void makeBigger() {
		viewOperations.changeSize(ChangSizeType.BIGGER);
	}
	
	@Override
	public void makeSmaller() {
		viewOperations.changeSize(ChangSizeType.SMALLER);
	}
	
	@Override
	public void changeColor(int color) {
		// The colour goes to both the visible text and the Text model, so getColor, which reads
		// the view, agrees with the stored value.
		setTextColor(color);
		bcEditor.setImageColor(color);
	}	
	
	@Override
	public void bringToBack(BusinessCard bc, BcSite site) {
		viewOperations.bringToBack(bc, site);
	}
	
	@Override
	public void bringToFront(BusinessCard bc, BcSite site) {
		// Raises the view within its parent first, then reorders the element in the card's list
		// for the given side.
		super.bringToFront();
		viewOperations.bringToFront(bc, site);
	}
	
	@Override
	public void bringToLower(BusinessCard bc, BcSite site) {
		viewOperations.bringToLower(bc, site);
	}

	@Override
	public void bringToUpper(BusinessCard bc, BcSite site) {
		viewOperations.bringToUpper(bc, site);
	}
	
	@Override
	public void changeBolding() {
		this.bcEditor.changeBolding();
	}
	
	@Override
	public void changeItalicizing() {
		this.bcEditor.changeItalicizing();
	}
	
	@Override
	public void changeUnderlining() {
		this.bcEditor.changeUnderlining();
	}
	
	@Override
	public void changeFontType(FontType type) {
		bcEditor.setFontType(type);	
		// The type is stored before updateFont runs, so the update sees the new value.
		bcEditor.updateFont();
	}
	
	@Override
	public void setImage(Bitmap image) {}

	@Override
	public int getColor() {
		return this.getCurrentTextColor();
	}
	
	@Override
	public float getSize() {
		return bcEditor.getSize();
	}
	
	@Override
	public FontType getFontType() {
		return bcEditor.getFontType();
	}
	
	@Override
	public void intoMovingMode() {
		viewOperations.hideKeyboard();
		viewOperations.setMovingOnTouchListeners(this, currentViewOfActivity);
		setCursorVisible(false);
	}
	
	@Override
	public void intoEditingMode() {
		viewOperations.showKeyboard();
		// Places the cursor after the last character so typing appends to the existing text.
		setSelection(getText().length());
		setCursorVisible(true);

		// Removing the drag listener hands touches back to EditText, so taps place the cursor and
		// select text instead of moving the view.
		viewOperations.setDefaultOnTouchListener();
	}

}
