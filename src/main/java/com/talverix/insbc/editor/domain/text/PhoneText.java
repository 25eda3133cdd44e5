/*
 * Base for phone number items whose preview view dials the number on tap. Subclasses supply the
 * number field and the icon. generateViewForPreview stores the activity, builds the view, and then
 * attaches the dial listener to getView().
 */
package com.talverix.insbc.editor.domain.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.TextPrefs;
import com.talverix.insbc.enums.bc.BcSite;

public abstract class PhoneText extends Text {

    public PhoneText(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, TextPrefs textPrefs) {
        super(businessCard, bcSite, coordinates, textPrefs);
    }

    @Override
    public void generateViewForPreview(Activity activity, ImageView bcBackground, ViewGroup mobileLayout) {
        // Must come before the view is built, because subclass overrides of generateViewOnActivity
        // read getActivity().
        setActivity(activity);
        generateViewOnActivity(new TextView(activity), bcBackground, mobileLayout);
        setCallingOnTouch(activity, getView());
    }

    /**
     * Highlights the view grey on press and clears it on release or cancel; it dials only on a
     * qualifying release.
     */
    public void setCallingOnTouch(final Activity activity, final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundColor(Color.LTGRAY);
                        break;
                    case MotionEvent.ACTION_UP:
                        // When isReleasedOver returns false, nothing is dialled and only the
                        // highlight is cleared.
                        if (isReleasedOver(v, event)) {
                            makeCall(activity);
                        }
                        view.setBackgroundDrawable(null);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.setBackgroundDrawable(null);
                        break;
                }
                // Returning true for every event keeps the rest of the gesture coming to this
                // listener.
                return true;
            }
        });
    }

    public void makeCall(Activity activity) {
        // The number is placed after tel: just as getText returns it.
        Uri number = Uri.parse("tel:" + getText());
        // ACTION_DIAL opens a dialer with the number filled in; the user still has to start the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, number);
        activity.startActivity(intent);
    }

}
