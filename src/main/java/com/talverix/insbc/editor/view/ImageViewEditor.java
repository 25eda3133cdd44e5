/*
 * Shows a Picture element of a business card as an ImageView that can be dragged around the card.
 * After a second tap without dragging, it opens the Picture's own dialog. Dragging, activation,
 * focus loss, resizing and z-order moves go through a shared ViewCommonOperations, and the text
 * styling calls have no effect here. Setting an image updates this element's model and also pushes
 * the bitmap into other non-link elements of the same editor type on both card sides. The colour
 * calls treat the element as a LinkPicture.
 */
package com.talverix.insbc.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.talverix.insbc.api.activity.ICurrentBusinessCardEditorObjectOfActivity;
import com.talverix.insbc.api.domain.IDesignableBusinessCard;
import com.talverix.insbc.api.editor.view.IBusinessCardEditorObjectOperations;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.editor.domain.picture.Picture;
import com.talverix.insbc.editor.domain.social.LinkPicture;
import com.talverix.insbc.enums.ChangSizeType;
import com.talverix.insbc.enums.FontType;
import com.talverix.insbc.enums.bc.BcSite;

public class ImageViewEditor extends ImageView implements IBusinessCardEditorObjectOperations {
	private ViewCommonOperations viewOperations;
	private ICurrentBusinessCardEditorObjectOfActivity currentViewOfActivity;
	private Picture bcEditor;

	public ImageViewEditor(Context context, Picture bcEditor) {
		super(context);

		// The construction order matches the text editor: the Context check must pass before the
		// cast, and the element starts in moving mode.
		viewOperations = new ViewCommonOperations(this, bcEditor);
		viewOperations.checkImplementationICurrentView(context);
		currentViewOfActivity = (ICurrentBusinessCardEditorObjectOfActivity) context;
		this.bcEditor = bcEditor;		
		viewOperations.setLostFocusListener(this);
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
	
	/**
	 * The colour lives in the LinkPicture model rather than the view, so this call is only valid
	 * when the element is a LinkPicture; otherwise the cast throws.
	 */
	@Override
	public void changeColor(int color) {
		((LinkPicture)bcEditor).changeColor(color);
	}	
	
	@Override
	public void bringToBack(BusinessCard bc, BcSite site) {
		viewOperations.bringToBack(bc, site);
	}
	
	@Override
	public void bringToFront(BusinessCard bc, BcSite site) {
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
	
	/**
	 * Text styling has no meaning for pictures, so these four calls do nothing and getFontType
	 * returns null.
	 */
	@Override
	public void changeBolding() {}

	@Override
	public void changeItalicizing() {}	

	@Override
	public void changeUnderlining() {}
	
	@Override
	public void changeFontType(FontType fontType) {}
	
	@Override
	public void setImage(Bitmap image) {
		// Views of matching elements are refreshed first, then this element's own model receives
		// the bitmap.
		updateAllElementsOnBC(image);
		bcEditor.setPicture(image);
	}
	
	/**
	 * Both card sides are covered, because elements of the same type may sit on the obverse and on
	 * the reverse.
	 */
	private void updateAllElementsOnBC(Bitmap image) {
		updateAllElementsOnBC(image, BcSite.OBVERSE);
		updateAllElementsOnBC(image, BcSite.REVERSE);		
	}
			
	private void updateAllElementsOnBC(Bitmap image, BcSite site) {
		IDesignableBusinessCard bc = bcEditor.getBusinessCard();
		// An element is updated when it is not a LinkPicture, has this element's editor type and
		// has a view attached. Its view is treated as an ImageView and the element as a Picture.
		// setWidthAndHeight runs after the bitmap is set, so sizing uses the new image.
		for(BusinessCardEditorObject bceo : bc.getBcEditorObjects(site))
			if(!(bceo instanceof LinkPicture) && bcEditor.getEditorType() == bceo.getEditorType() && bceo.getView() != null) {
				((ImageView) bceo.getView()).setImageBitmap(image);
				((Picture)bceo).setWidthAndHeight();
			}
	}
	
	@Override
	public int getColor() {
		// Reads the link picture's temporary colour, which carries the same LinkPicture
		// requirement as changeColor.
		return ((LinkPicture)bcEditor).getTemporaryColor();
	}
	
	@Override
	public float getSize() {
		return bcEditor.getSize();
	}
	
	@Override
	public FontType getFontType() {
		return null;
	}
	
	@Override
	public void intoMovingMode() {
		// There is no keyboard or cursor to manage here, so moving mode only installs the drag
		// listener.
		viewOperations.setMovingOnTouchListeners(this, currentViewOfActivity);
	}
	
	@Override
	public void intoEditingMode() {
		// Drops the drag listener before opening the Picture's dialog, so later touches are not
		// treated as drags. Losing focus restores moving mode.
		viewOperations.setDefaultOnTouchListener();	
		bcEditor.showDialogAfterClick();
	}
}
