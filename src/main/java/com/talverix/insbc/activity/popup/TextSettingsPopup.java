/*
 * Shows a popup window with bold, italic, underline and font-type buttons for the object being
 * edited, and passes each choice to an ITextSettingsOperations callback. The constructor inflates
 * and measures the layout once, so that showPopup can offset the window by its own measured size.
 * A flag set by showPopup and cleared by hidePopup lets showOrHidePopup act as a toggle. The style
 * buttons call their operation and then close the popup. The font-type button instead opens a list
 * dialog of every FontType and passes the picked item to changeFontType.
 */
package com.talverix.insbc.activity.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.talverix.insbc.R;
import com.talverix.insbc.activity.dialog.InsDialogFragment;
import com.talverix.insbc.adapter.list.FontTypeAdapter;
import com.talverix.insbc.api.activity.ITextSettingsOperations;
import com.talverix.insbc.enums.FontType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextSettingsPopup extends PopupWindow {

    /**
     * Receives every change chosen in the popup, including the font type picked in the dialog
     * opened from it.
     */
    private ITextSettingsOperations mediumOperations;

    private Button mChangeBoldingButton;
    private Button mChangeItalicizingButton;
    private Button mChangeUnderliningButton;
    private Button mChangeFontTypeButton;
    
    /**
     * Used to load font assets and to build the font dialog. showFontTypeListDialog casts it to
     * Activity, so it must be an Activity there.
     */
    private Context context;
    
    /**
     * True only between a showPopup call and the next hidePopup call. It records whether this
     * class showed the window, not whether the window is still on screen.
     */
    private boolean this_showed_popup = false;
	
	public TextSettingsPopup(final Context context,
			ITextSettingsOperations mediumOperations) {
		super(context);
		
		this.context = context;
		
		this.mediumOperations = mediumOperations;
		
		LayoutInflater textSettingsPopupInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflate the custom layout/view
		View textSettingsPopupLayout = textSettingsPopupInflater.inflate(
				R.layout.popup_editor_text_settings, null);

		// Retrieve width and height of the custom layout/view
		textSettingsPopupLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));

		// Set the view for the PopupWindow content
		this.setContentView(textSettingsPopupLayout);

		// Set the width and height of the PopupWindow to fit the content
		this.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// The casts assume that the four ids are Buttons in popup_editor_text_settings.
		mChangeBoldingButton = (Button) textSettingsPopupLayout
				.findViewById(R.id.popup_editor_text_settings_change_bolding);
		mChangeItalicizingButton = (Button) textSettingsPopupLayout
				.findViewById(R.id.popup_editor_text_settings_change_italicizing);
		mChangeUnderliningButton = (Button) textSettingsPopupLayout
				.findViewById(R.id.popup_editor_text_settings_change_underlining);
		mChangeFontTypeButton = (Button) textSettingsPopupLayout
				.findViewById(R.id.popup_editor_text_settings_change_font_type);
		
		// Must run after the four lookups above, because each setup method dereferences one of the
		// button fields.
		setupButtonOnClickListeners();
	}
	
	// Popup controls //
    
    public void showOrHidePopup(View vanchor, FontType currentBCEditorObjectFontType) {
    	// A second call with the same anchor closes the popup instead of opening a second window.
    	if(this_showed_popup) {
    		hidePopup();
		} else {
			showPopup(vanchor, currentBCEditorObjectFontType);
		}
	}

	public void showPopup(View vanchor, FontType currentBCEditorObjectFontType) {
    	this_showed_popup = true;
    	// The negative offsets use the sizes measured in the constructor. With a 200 by 100 pixel
    	// content view, the window shifts 200 left and 100 up from the anchor's bottom-left
    	// corner. That puts its right edge on the anchor's left edge and its bottom on the
    	// anchor's bottom edge.
    	showAsDropDown(vanchor,
				-getContentView().getMeasuredWidth(),
				-getContentView().getMeasuredHeight());
    	// Runs on each show, so the button's label and typeface always match the font of the
    	// object passed in now.
    	updateChangeFontTypeButtonStyle(currentBCEditorObjectFontType);
    }
    
    public void hidePopup() {
    	this_showed_popup = false;
    	dismiss();
    }
    
    // Popup updating content //
    
    private void updateChangeFontTypeButtonStyle(FontType currentBCEditorObjectFontType) {
    	// Loads a new Typeface from the asset path each time. The same FontType is used for both
    	// the label text and the typeface.
    	Typeface newFontTypeStyle = Typeface.createFromAsset(context.getAssets(), currentBCEditorObjectFontType.getPath());
    	mChangeFontTypeButton.setText(currentBCEditorObjectFontType.getName());
    	mChangeFontTypeButton.setTypeface(newFontTypeStyle);
    }
    
    // Popup listeners //
	
    private void setupButtonOnClickListeners() {
    	setupChangeBoldingOnClickListener();
    	setupChangeItalicizingOnClickListener();
    	setupChangeUnderliningOnClickListener();
    	setupChangeFontTypeOnClickListener();
	}
    
    private void setupChangeBoldingOnClickListener() {
    	mChangeBoldingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mediumOperations.changeBolding();
            	// Applies the change first, then closes the popup, so one tap does one change.
            	hidePopup();
            }
    	});
	}
    
    private void setupChangeItalicizingOnClickListener() {
    	mChangeItalicizingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mediumOperations.changeItalicizing();
            	hidePopup();
            }
    	});
	}
    
    private void setupChangeUnderliningOnClickListener() {
    	mChangeUnderliningButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mediumOperations.changeUnderlining();
            	hidePopup();
            }
    	});
	}
    
    private void setupChangeFontTypeOnClickListener() {
    	mChangeFontTypeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The dialog does not depend on the popup window, so hiding the popup right after
            	// opening the dialog leaves the dialog showing.
            	showFontTypeListDialog();
            	hidePopup();
            }
    	});
	}
	
    public void showFontTypeListDialog() {
    	final FontTypeAdapter fontTypeAdapter = new FontTypeAdapter(context,
				R.layout.single_item_font_type_list,
				createFontTypeList());
    	
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_choose_font_type);
		// The dialog's which index is a position in the adapter. The adapter is filled in enum
		// declaration order, so which 0 selects the first FontType constant.
		builder.setAdapter(fontTypeAdapter,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mediumOperations.changeFontType(fontTypeAdapter.getItem(which));
					}
				});
		
		InsDialogFragment insDialogFragment = new InsDialogFragment();
        // The builder is handed to InsDialogFragment under the tag insDialogFragment. The Activity
        // cast throws ClassCastException if the popup was built with a non-Activity context.
        insDialogFragment.show(((Activity) context).getFragmentManager(),
                "insDialogFragment", builder);
	}
    
    /**
     * Returns a new mutable list holding every FontType constant in declaration order, so the
     * adapter never shares the enum's values array.
     */
    private List<FontType> createFontTypeList() {
		List<FontType> fontTypesList = new ArrayList<FontType>();
		Collections.addAll(fontTypesList, FontType.values());
		return fontTypesList;
	}
	
}
