/*
 * Binds an editor text element to the card's website field and adds the website icon to its left.
 * Edit and preview views both get the icon, because both are built through generateViewOnActivity.
 * Only the preview view gets a touch listener. It greys the view while pressed and, on release
 * over the view, turns the text into a URL and sends it to a browser through an ACTION_VIEW
 * intent. When no app can handle the intent, it shows a toast instead.
 */
package com.talverix.insbc.editor.domain.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;

import java.util.Locale;

public class WebsiteText extends Text {

    /**
     * getUrlFromText checks these prefixes without regard to case, and text with neither prefix
     * gets the HTTP one.
     */
    private static final String PROTOCOL_HTTP = "http://";
    private static final String PROTOCOL_HTTPS = "https://";

    public WebsiteText(BusinessCard bc, BcSite bcSite, Coordinates coordinates, TextPrefs textPrefs) {

        super(bc, bcSite, coordinates, textPrefs);
        editorType = BcEditorObjectType.WEBSITE;
    }

    @Override
    public String getText() {
        return businessCard.getWebsite();
    }

    @Override
    public void setText(String text) {
        businessCard.setWebsite(text);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void generateViewOnActivity(View view, ImageView bcBackground, ViewGroup layout) {

        super.generateViewOnActivity(view, bcBackground, layout);

        // Get drawable
        final Drawable image = getActivity().getResources().getDrawable(R.drawable.editor_icon_website);
        addImage(image, getSizeProportion());
    }

    @Override
    public void generateViewForPreview(Activity activity, ImageView bcBackground, ViewGroup layout) {

        setActivity(activity);
        generateViewOnActivity(new TextView(activity), bcBackground, layout);
        // The listener is attached to getView(), the TextView just built, so this call must follow
        // generateViewOnActivity.
        setOpeningWebsiteOnTouch(activity, getView());
    }

    @Override
    public float getSizeProportion() {

        // setImageSize uses this to make the icon 1.41 times as wide as it is tall.
        return 1.41f;
    }

    public void setOpeningWebsiteOnTouch(final Activity activity, final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Grey highlight while pressed. It is removed on ACTION_UP or ACTION_CANCEL.
                        view.setBackgroundColor(Color.LTGRAY);
                        break;

                    case MotionEvent.ACTION_UP:
                        if (isReleasedOver(v, event)) {
                            openWebsite(activity);
                        }
                        //noinspection deprecation
                        view.setBackgroundDrawable(null);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        //noinspection deprecation
                        view.setBackgroundDrawable(null);
                        break;

                    default:
                        break;
                }
                // Returning true consumes every event, ACTION_DOWN included, so the later
                // ACTION_UP and ACTION_CANCEL reach this listener.
                return true;
            }
        });
    }

    public void openWebsite(Activity activity) {

        // Get url from text
        String url = getUrlFromText();

        // Browsers match the scheme in lower case, as an address typed "HTTP://" needs.
        Uri website = Uri.parse(url).normalizeScheme();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, website);
        // resolveActivity returns null when no installed app handles the intent, and startActivity
        // would then throw ActivityNotFoundException, which this check avoids.
        if (browserIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(browserIntent);
        } else {
            Toast.makeText(activity, activity.getText(R.string.error_app_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    private String getUrlFromText() {

        String url = getText();
        String lowerCaseUrl = url.toLowerCase(Locale.ROOT);
        if (!lowerCaseUrl.startsWith(PROTOCOL_HTTP) && !lowerCaseUrl.startsWith(PROTOCOL_HTTPS)) {
            url = PROTOCOL_HTTP + url;
        }
        return url;
    }
}
