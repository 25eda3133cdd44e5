/*
 * Email item for the card. In the editor it draws the text plus a mail icon scaled by 1.72. In
 * preview it makes the view tappable so that a release on it opens an email app addressed to the
 * card's email. The preview path stores the activity, builds the view, adds the icon, and only
 * then attaches the listener to getView(). If no installed app can handle the email intent, a
 * toast appears instead.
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

public class EmailText extends Text {

    public EmailText(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, TextPrefs textPrefs) {
        super(businessCard, bcSite, coordinates, textPrefs);
        this.editorType = BcEditorObjectType.EMAIL;
    }

    @Override
    public String getText() {
        return businessCard.getEmail();
    }

    @Override
    public void setText(String text) {
        businessCard.setEmail(text);
    }

    @Override
    protected void generateViewOnActivity(View textView, ImageView bcBackground, ViewGroup mobileLayout) {
        // The base view must exist before the icon is added, because addImage works on the view
        // that super builds.
        super.generateViewOnActivity(textView, bcBackground, mobileLayout);
        Drawable image = getActivity().getResources().getDrawable(R.drawable.editor_icon_mail);
        // getSizeProportion is passed in here, so a subclass overriding it changes the icon size.
        addImage(image, getSizeProportion());
    }

    @Override
    public void generateViewForPreview(Activity activity, ImageView bcBackground, ViewGroup mobileLayout) {
        // setActivity must come first, because the overridden generateViewOnActivity reads
        // getActivity() to load the icon.
        setActivity(activity);
        generateViewOnActivity(new TextView(activity), bcBackground, mobileLayout);
        setSendingEmailOnTouch(activity, getView());
    }

    @Override
    public float getSizeProportion() {
        return 1.72F;
    }

    /**
     * Same press, release and cancel handling as the address and phone items, but a qualifying
     * release calls sendEmail.
     */
    public void setSendingEmailOnTouch(final Activity activity, final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundColor(Color.LTGRAY);
                        break;
                    case MotionEvent.ACTION_UP:
                        // When isReleasedOver returns false, only the highlight is cleared.
                        if (isReleasedOver(v, event)) {
                            sendEmail(activity);
                        }
                        view.setBackgroundDrawable(null);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.setBackgroundDrawable(null);
                        break;
                }
                // Consuming every event keeps ACTION_UP coming after ACTION_DOWN.
                return true;
            }
        });
    }

    public void sendEmail(Activity activity) {
        // The address is appended to mailto: as getText returns it.
        Uri email = Uri.parse("mailto:" + getText());
        // ACTION_SENDTO with a mailto URI limits the handlers to apps that send email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, email);
        if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(emailIntent);
        } else {
            Toast.makeText(activity, activity.getText(R.string.error_app_not_found), Toast.LENGTH_SHORT).show();
        }
    }

}
