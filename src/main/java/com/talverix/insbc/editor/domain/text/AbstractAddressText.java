/*
 * Base for text items that show part of the card's address. In preview, tapping such an item opens
 * a map search. Subclasses supply getText and setText for their own field, but the map query
 * always uses the card's full address rather than that field. generateViewForPreview builds the
 * view first and then attaches the touch listener to getView().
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
import android.widget.Toast;

import com.talverix.insbc.R;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.TextPrefs;
import com.talverix.insbc.enums.bc.BcSite;

public abstract class AbstractAddressText extends Text {

    public AbstractAddressText(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, TextPrefs textPrefs) {
        super(businessCard, bcSite, coordinates, textPrefs);
    }

    @Override
    public void generateViewForPreview(Activity activity, ImageView bcBackground, ViewGroup mobileLayout) {
        // The activity is stored before the view is built, because overrides of
        // generateViewOnActivity, such as the one in EmailText, read getActivity().
        setActivity(activity);
        generateViewOnActivity(new TextView(activity), bcBackground, mobileLayout);
        setOpeningMapOnTouch(activity, getView());
    }

    /**
     * The listener gives press feedback with a grey background and clears it on release or cancel;
     * the map opens only on a qualifying release.
     */
    public void setOpeningMapOnTouch(final Activity activity, final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundColor(Color.LTGRAY);
                        break;
                    case MotionEvent.ACTION_UP:
                        // When isReleasedOver returns false, only the highlight is cleared and no
                        // map is opened.
                        if (isReleasedOver(v, event)) {
                            openMap(activity);
                        }
                        view.setBackgroundDrawable(null);
                        break;
                    // A cancelled gesture clears the highlight without opening anything.
                    case MotionEvent.ACTION_CANCEL:
                        view.setBackgroundDrawable(null);
                        break;
                }
                // Returning true consumes every event, including ACTION_DOWN, which Android
                // requires for the view to go on receiving the rest of the gesture up to
                // ACTION_UP.
                return true;
            }
        });
    }

    public void openMap(Activity activity) {
        // Using geo:0,0 with a q parameter asks the map app to search for the query text instead
        // of showing a fixed point. The text is encoded, so signs such as # or & stay in it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(businessCard.getFullAddress())));
        // As for email, a toast is shown instead when no installed app opens the address.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, activity.getText(R.string.error_app_not_found), Toast.LENGTH_SHORT).show();
        }
    }

}
