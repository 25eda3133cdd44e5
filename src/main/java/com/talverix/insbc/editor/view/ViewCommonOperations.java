/*
 * Holds the behaviour shared by the card's editable views. It activates an element on touch and
 * drags it inside the card background, either freely or snapped to a grid. A repeated tap switches
 * the element to editing mode, and losing focus returns it to moving mode. One instance serves one
 * view and its BusinessCardEditorObject, and the touch callbacks share the drag state in its
 * fields: press position, start margins, last position, deltas, moved flag and tap count. A touch
 * flows from ACTION_DOWN to whenPressed, then ACTION_MOVE to moveView, then ACTION_UP to
 * whenRelease. Size and z-order requests are forwarded to the model and the BusinessCard.
 */
package com.talverix.insbc.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talverix.insbc.api.activity.ICurrentBusinessCardEditorObjectOfActivity;
import com.talverix.insbc.api.editor.view.IBusinessCardEditorObjectOperations;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.enums.ChangSizeType;
import com.talverix.insbc.enums.bc.BcSite;

public class ViewCommonOperations {
	private BusinessCardEditorObject bcEditorObject;
	private View view;
	/**
	 * Counts presses since focus was last lost. whenRelease enters editing mode from the second
	 * press on, and the focus-loss listener sets the count back to zero.
	 */
	private int clickNumber = 0;
	/**
	 * Raw screen coordinates where the last accepted move ended; the deltas are measured from
	 * here.
	 */
	private float lastX, lastY;
	/**
	 * Raw coordinates of the press. Together with the start margins below, grid snapping measures
	 * from these rather than from the last move.
	 */
	private float firstX, firstY;
	private int firstLeft, firstTop;
	/**
	 * Movement for the current event, which the bounds checks may shorten before the margins
	 * change.
	 */
	private int diffX, diffY;
	
	/**
	 * Set by the first real move after a press, so a drag never counts as a tap for editing.
	 */
	private boolean wasMoved;
	
	public ViewCommonOperations(View view, BusinessCardEditorObject bcEditorObject) {
		this.view = view;
		this.bcEditorObject = bcEditorObject;
	}
	
	public boolean wasMoved() {
		return this.wasMoved;
	}
	
	public int getClickNumber() {
		return this.clickNumber;
	}
	
	/**
	 * Callers run this before casting the Context, so a wrong activity fails here with a clear
	 * message.
	 */
	public void checkImplementationICurrentView(Context activity) {
		if(!(activity instanceof ICurrentBusinessCardEditorObjectOfActivity))
			throw new IllegalArgumentException( "Activity doesn't implement ICurrentView" );
	}
	
	/**
	 * Runs on every press. It registers the view as the activity's current element, shows the
	 * editor controls, refreshes the size display, marks the view grey and takes focus.
	 * Incrementing clickNumber here is what lets a second press open editing mode.
	 */
	public void makeActive(IBusinessCardEditorObjectOperations bcEditorOperations, 
			               ICurrentBusinessCardEditorObjectOfActivity currentViewOfActivity) {
		currentViewOfActivity.setCurrentViewOfActivity(bcEditorOperations);
		currentViewOfActivity.makeEditorVisible();
		currentViewOfActivity.updateTextSize();
		view.setBackgroundColor(Color.LTGRAY);
		view.requestFocus();
		clickNumber++;
	}

	/**
	 * Hides the editor controls and puts the view back in moving mode. If the view had focus,
	 * clearFocus then fires the focus listener, which also resets the tap count and background.
	 */
	public void makeInactive(IBusinessCardEditorObjectOperations bcEditorOperations,
			                 ICurrentBusinessCardEditorObjectOfActivity currentViewOfActivity) {
		currentViewOfActivity.makeEditorInvisible();
		bcEditorOperations.intoMovingMode();
		view.clearFocus();
	}
	
	public void bringToBack(BusinessCard bc, BcSite site) {
		bc.bringEditorObjectToBack(bcEditorObject, site);
	}
	
	public void bringToFront(BusinessCard bc, BcSite site) {
		bc.bringEditorObjectToFront(bcEditorObject, site);
	}
	
	public void bringToLower(BusinessCard bc, BcSite site) {
		bc.bringEditorObjectLower(bcEditorObject, site);
	}
	
	public void bringToUpper(BusinessCard bc, BcSite site) {
		bc.bringEditorObjectUpper(bcEditorObject, site);
	}
	
	public void resetClickNumber() {
		clickNumber = 0;
	}
	
	public void showKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's visibility. With SHOW_FORCED it stays up until
		// hidden explicitly, which hideKeyboard does when the view returns to moving mode.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0); 		
	}
	
	public void setDefaultOnTouchListener() {
		view.setOnTouchListener(null);
	}

	public void setMovingOnTouchListeners(final IBusinessCardEditorObjectOperations businessCardEditorObjectOperations, 
			final ICurrentBusinessCardEditorObjectOfActivity currentBusinessCardEditorObjectOfActivity) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press, move and release are consumed. Other actions return false, so the view's
				// normal handling still receives them.
				boolean result = true;
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						whenPressed(event, businessCardEditorObjectOperations, currentBusinessCardEditorObjectOfActivity);
						break;
	
					case MotionEvent.ACTION_UP:
						whenRelease(businessCardEditorObjectOperations);
						break;
	
					case MotionEvent.ACTION_MOVE:
						moveView(v, event, currentBusinessCardEditorObjectOfActivity);
						break;
					
					default:
						result = false;
				}
				return result;
			}
		});
	}	
	
	public void setLostFocusListener(final IBusinessCardEditorObjectOperations bcEditorOperations) {
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only the loss of focus matters here: the tap count and grey highlight are
				// cleared and dragging is re-enabled.
				if(!hasFocus) {
					resetClickNumber();
					bcEditorOperations.intoMovingMode();				
					resetBackground();
				}
			}
		});
	}
	
	/**
	 * Called on press. It clears the moved flag and records the start position twice: as the last
	 * position for deltas, and as the first position with the current margins for grid snapping.
	 * It assumes the view sits in a RelativeLayout.
	 */
	public void getLastPositions(MotionEvent event) {
		wasMoved = false;
    	lastX = (int) event.getRawX();
    	lastY = (int) event.getRawY();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		firstTop = params.topMargin;
		firstLeft = params.leftMargin;
	    firstX = event.getRawX();
    	firstY = event.getRawY();
	}
		
	public void moveView(View v, MotionEvent event, ICurrentBusinessCardEditorObjectOfActivity currentBusinessCardEditorObjectOfActivity) {
		// Events that stay on the same whole pixel are ignored, so a jittery tap does not set
		// wasMoved.
		if(!checkWasAnyMove(event)) return;
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		wasMoved = true;

		boolean currentlyMovedX = false;
		boolean currentlyMovedY = false;

		// The deltas use whole pixels, and the bounds checks below may reduce them so the view
		// stops exactly at the background edge.
		diffX = (int) event.getRawX() - (int) lastX;
	    diffY = (int) event.getRawY() - (int) lastY;
	    
	    // An axis moves only if both of its edge checks pass. Each check may shorten the delta,
	    // and && skips the second check once the first fails. When an axis is refused, its last
	    // position keeps its old value.
	    if(canMoveLeft(v, bcEditorObject.getBcBackground()) && canMoveRight(v, bcEditorObject.getBcBackground())) {
    		if(currentBusinessCardEditorObjectOfActivity.isGrid()) {
    			currentlyMovedX = gridMovingX(params, event, v, bcEditorObject.getBcBackground());
    		}
    		else {
    			smoothMovingX(params, v, bcEditorObject.getBcBackground());
    			currentlyMovedX = true;
    			lastX = (int) event.getRawX();
    		}
    	}
    	
	    if(canMoveUp(v, bcEditorObject.getBcBackground()) && canMoveDown(v, bcEditorObject.getBcBackground())) {
    		if(currentBusinessCardEditorObjectOfActivity.isGrid()) {
    			currentlyMovedY = gridMovingY(params, event, v, bcEditorObject.getBcBackground());
    		}
    		else {
    			smoothMovingY(params, v, bcEditorObject.getBcBackground());
    			currentlyMovedY = true;
    			lastY = (int) event.getRawY();
    		}
    	}

    	// In grid mode, the last position advances only when the margin actually snapped to a new
    	// cell. Until then, diffX and diffY keep the direction measured from the last snap.
    	if(currentlyMovedX) lastX = event.getRawX();
    	if(currentlyMovedY) lastY = event.getRawY();
    	
		// Assigning the params again makes the layout apply the changed margins.
		v.setLayoutParams(params);
	}

	private boolean checkWasAnyMove(MotionEvent event) {
		return (int) event.getRawX() != (int) lastX || (int) event.getRawY() != (int) lastY; 
	}

	private boolean gridMovingX(RelativeLayout.LayoutParams params, MotionEvent event, View v, ImageView bg) {
		// The snap step is a fixed fraction of the background width; for example, a 900 px
		// background gives 10 px cells. The target is the start margin plus the finger's total
		// travel since the press, expressed in cells. Starting at left 40 and dragging 27 px right
		// gives 67 / 10 = 6.7.
		int unitMove = bcEditorObject.getBcBackground().getWidth() / 90;
    	double div = (double)(firstLeft - (firstX - event.getRawX())) / unitMove;
    	
    	int divRounded;
    	// Rounding goes toward the start position: moving right floors 6.7 to 6 (left 60), and
    	// moving left takes the ceiling. The result is clamped to between 0 and the background
    	// width minus the view width. The method reports whether the margin changed.
    	if(diffX < 0) divRounded = (int)Math.ceil(div);
    	else divRounded = (int)Math.floor(div);
    
		int newLeft = divRounded * unitMove;
		if(divRounded < 0) newLeft = 0;
		else if(divRounded * unitMove + v.getWidth() > bg.getWidth()) newLeft = bg.getWidth() - v.getWidth();
		
		boolean tmp = false;
		if(newLeft != params.leftMargin) {
			params.leftMargin = newLeft;
			tmp = true;
		}
		
		return tmp;
	}

	private boolean gridMovingY(RelativeLayout.LayoutParams params, MotionEvent event, View v, ImageView bg) {
		// Works like gridMovingX on the vertical axis, with the step taken from the background
		// height; for example, a height of 500 gives 10 px cells.
		int unitMove = bcEditorObject.getBcBackground().getHeight() / 50;
    	double div = (double)(firstTop - (firstY - event.getRawY())) / unitMove;

    	int divRounded;
    	if(diffY < 0) divRounded = (int)Math.ceil(div);
    	else divRounded = (int)Math.floor(div);
    	
		int newTop = divRounded * unitMove;
		if(divRounded < 0) newTop = 0;
		else if(divRounded * unitMove + v.getHeight() > bg.getHeight()) newTop = bg.getHeight() - v.getHeight();
		
		boolean tmp = false;
		if(newTop != params.topMargin) {
			params.topMargin = newTop;
			tmp = true;
		}
		
		return tmp;
	}

	private void smoothMovingX(RelativeLayout.LayoutParams params, 
							   View v, ImageView bg) {
		// Free movement adds the delta and clamps the margin so the view stays within the
		// background width.
		params.leftMargin += diffX;
		if(params.leftMargin < 0)
			params.leftMargin = 0;
		else if(params.leftMargin + v.getWidth() > bg.getWidth())
			params.leftMargin = bg.getWidth() - v.getWidth();
	}

	private void smoothMovingY(RelativeLayout.LayoutParams params, 
							   View v, ImageView bg) {
		params.topMargin += diffY;
		if(params.topMargin < 0)
			params.topMargin = 0;
		else if(params.topMargin + v.getHeight() > bg.getHeight())
			params.topMargin = bg.getHeight() - v.getHeight();		
	}	
	
	/**
	 * Tests the view's on-screen x plus the delta against the background's left edge. If the move
	 * would pass the edge while the view is still inside, the delta is cut to the remaining gap: a
	 * view at x 15 with the background at 10 turns diffX −8 into −5. If the view is already at or
	 * past the edge, the move is refused.
	 */
	private boolean canMoveLeft(View v, ImageView bg) {
		boolean tmp = true;
		if(!(v.getX() + diffX >= bg.getX())) {
			if(v.getX() > bg.getX())
				diffX = (int)(bg.getX() - v.getX());
			else
				tmp = false;
		}
		return tmp;
	}
	
	private boolean canMoveRight(View v, ImageView bg) {
		boolean tmp = true;
		// Right-edge version of the same rule: with the view's right edge at 290 and the
		// background's at 300, a diffX of 25 becomes 10.
		if(!(v.getX() + v.getWidth() + diffX <= bg.getX() + bg.getWidth())) {
			if(v.getX() + v.getWidth() < bg.getX() + bg.getWidth())
				diffX = (int)(bg.getX() + bg.getWidth() - (v.getX() + v.getWidth()));					
			else
				tmp = false;
		}
		return tmp;
	}
	
	private boolean canMoveUp(View v, ImageView bg) {
		boolean tmp = true;
		if(!(v.getY() + diffY >= bg.getY())) {
			if(v.getY() > bg.getY())
				diffY = (int)(bg.getY() - v.getY());
			else
				tmp = false;
		}
		return tmp;
	}
	
	private boolean canMoveDown(View v, ImageView bg) {
		boolean tmp = true;
		if(!(v.getY() + v.getHeight() + diffY <= bg.getY() + bg.getHeight())) {
			if(v.getY() + v.getHeight() < bg.getY() + bg.getHeight())
				diffY = (int)(bg.getY() + bg.getHeight() - (v.getY() + v.getHeight()));
			else
				tmp = false;
		}	
		return tmp;
	}

	/**
	 * Popups are hidden before activation. The start position is recorded afterwards, so the next
	 * move is measured from this press.
	 */
	public void whenPressed(MotionEvent event, IBusinessCardEditorObjectOperations viewOperations, ICurrentBusinessCardEditorObjectOfActivity currentViewOfActivity) {
		currentViewOfActivity.hideEditorPopups();
		makeActive(viewOperations, currentViewOfActivity);
		getLastPositions(event);
	}

	public void whenRelease(IBusinessCardEditorObjectOperations viewOperations) {
		// Editing starts only on a release with no drag and a tap count of at least two, which
		// means a second tap on an element that kept focus.
		if(!wasMoved() && getClickNumber() >= 2) {
			viewOperations.intoEditingMode();
		}
	}	

	public void changeSize(ChangSizeType type) {
		// Each step changes the size by a fixed 0.005 through the model, and any other type does
		// nothing.
		if(ChangSizeType.SMALLER == type)
			bcEditorObject.makeSmallerSize(0.005f);
		else if(ChangSizeType.BIGGER == type)
			bcEditorObject.makeBiggerSize(0.005f);
	}
	
	private void resetBackground() {
		view.setBackgroundDrawable(null);
	}
}
