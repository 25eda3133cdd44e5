/*
 * Shows a popup window with four image buttons that move the selected editor object in the drawing
 * order: to back, to front, one step lower, or one step upper. Each button calls the matching
 * IZBufforOperations method and then closes the popup. The constructor inflates and measures the
 * layout so that showPopup can place the window by its own size. A flag set by showPopup and
 * cleared by hidePopup makes showOrHidePopup a toggle.
 */
package com.talverix.insbc.activity.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.talverix.insbc.R;
import com.talverix.insbc.api.activity.IZBufforOperations;

public class ZBuforPopup extends PopupWindow {

    /**
     * Receives each z-order request. The popup itself keeps no ordering state.
     */
    private IZBufforOperations mediumOperations;

    private ImageButton mBringToBackButton;
    private ImageButton mBringToFrontButton;
    private ImageButton mBringLowerButton;
    private ImageButton mBringUpperButton;
	
	public ZBuforPopup(Context context, IZBufforOperations mediumOperations) {
		super(context);
		
		this.mediumOperations = mediumOperations;
		
		LayoutInflater zbuforPopupInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflate the custom layout/view
		View zbuforPopupLayout = zbuforPopupInflater.inflate(
				R.layout.popup_editor_zbufor, null);

		// Retrieve width and height of the custom layout/view
		zbuforPopupLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));

		// Set the view for the PopupWindow content
		this.setContentView(zbuforPopupLayout);

		// Set the width and height of the PopupWindow to fit the content
		this.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// The casts assume that the four ids are ImageButtons in popup_editor_zbufor.
		mBringToBackButton = (ImageButton) zbuforPopupLayout
				.findViewById(R.id.popup_zbufor_editor_bring_to_back);
		mBringToFrontButton = (ImageButton) zbuforPopupLayout
				.findViewById(R.id.popup_zbufor_editor_bring_to_front);
		mBringLowerButton = (ImageButton) zbuforPopupLayout
				.findViewById(R.id.popup_zbufor_editor_bring_lower);
		mBringUpperButton = (ImageButton) zbuforPopupLayout
				.findViewById(R.id.popup_zbufor_editor_bring_upper);
		
		// Must come after the lookups above, since each listener setup dereferences one button
		// field.
		setupButtonOnClickListeners();
	}
	

	/**
	 * This initializer runs before the constructor body, even though it is written after the
	 * constructor, so the popup starts out as not shown.
	 */
	private boolean this_showed_popup = false;
	
	public void showOrHidePopup(View vanchor) {
		// Toggles: a call made while the flag is true hides the popup rather than showing it
		// again.
		if(this_showed_popup) {
			hidePopup();
		} else {
			showPopup(vanchor);
		}
	}

    public void showPopup(View vanchor) {
    	this_showed_popup = true;
    	// Offsets equal to minus the measured width and height place the window's right edge on
    	// the anchor's left edge and its bottom on the anchor's bottom.
    	showAsDropDown(vanchor,
				-getContentView().getMeasuredWidth(),
				-getContentView().getMeasuredHeight());
    }
    
    public void hidePopup() {
    	this_showed_popup = false;
    	dismiss();
    }
    
    private void setupButtonOnClickListeners() {
    	setupBringToBackOnClickListener();
    	setupBringToFrontOnClickListener();
    	setupBringLowerOnClickListener();
    	setupBringUpperOnClickListener();
	}
    
    private void setupBringToBackOnClickListener() {
    	mBringToBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mediumOperations.bringToBack();
            	// Each action closes the popup, so the flag is false again for the next toggle.
            	hidePopup();
            }
    	});
	}
    
    private void setupBringToFrontOnClickListener() {
    	mBringToFrontButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mediumOperations.bringToFront();
            	hidePopup();
            }
    	});
	}
    
    private void setupBringLowerOnClickListener() {
    	mBringLowerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The lower button is wired to bringToLower and the upper button to bringToUpper,
            	// one step at a time, unlike the back and front buttons.
            	mediumOperations.bringToLower();
            	hidePopup();
            }
    	});
	}
    
    private void setupBringUpperOnClickListener() {
    	mBringUpperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mediumOperations.bringToUpper();
            	hidePopup();
            }
    	});
	}
	
}
