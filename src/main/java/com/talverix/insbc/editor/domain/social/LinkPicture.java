/*
 * Base for editor elements that show a social network icon bound to one business-card text field
 * and open that link when tapped in preview. The constructor loads the icon bitmap and seeds
 * temporaryText and temporaryColor from the card and the prefs. The edit dialog and changeColor
 * only change those temporary fields and the view's tint, and saveViewChanges writes them back
 * through setText and setColor. Subclasses supply the card field through getText and setText, and
 * the domain used by getUrlFromText.
 */
package com.talverix.insbc.editor.domain.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.dialog.InsDialogFragment;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.picture.Picture;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.LinkPicturePrefs;
import com.talverix.insbc.editor.view.ImageViewEditor;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.utils.ColorUtils;

public abstract class LinkPicture extends Picture {

    private static final String HTTPS = "https://";
    private static final String HTTP = "http://";
    private static final String WWW = "www.";

    /**
     * Transient, so Gson and Java serialization skip it; getPicture decodes it again from
     * pictureRes when it is null.
     */
    protected transient Bitmap picture;
    protected int pictureRes;

    /**
     * Pending color and link text from the editor, committed only in saveViewChanges; until then
     * the card and the prefs keep the old values.
     */
    private int temporaryColor;
    private String temporaryText;

    public LinkPicture(BusinessCard businessCard, BcSite bcSite, Coordinates coordinates, int socialNetworkRes, LinkPicturePrefs picturePrefs,
                       String textFromSocial, Context context) {
        super(businessCard, bcSite, coordinates, picturePrefs);
        this.temporaryText = textFromSocial;
        this.temporaryColor = picturePrefs.getColor();
        this.pictureRes = socialNetworkRes;
        setText(textFromSocial);
        setPicture(getPicture(context));
    }

    @Override
    public void generateViewOnActivity(View view, ImageView bcBackground, ViewGroup viewContainer) {
        super.generateViewOnActivity(view, bcBackground, viewContainer);
        // Tints the new view with the committed color. This also resets temporaryColor, so an
        // uncommitted color change is dropped whenever the view is rebuilt.
        changeColor(getColor());
    }

    @Override
    public void generateViewForEdit(Activity viewActivity, ImageView bcBackground, ViewGroup viewContainer) {
        setActivity(viewActivity);
        generateViewOnActivity(new ImageViewEditor(viewActivity, this), bcBackground, viewContainer);
    }

    @Override
    public void generateViewForPreview(Activity previewActivity, ImageView bcBackground, ViewGroup viewContainer) {
        setActivity(previewActivity);
        generateViewOnActivity(new ImageView(previewActivity), bcBackground, viewContainer);
        // Only the preview view gets the link-opening touch listener.
        setOpeningWebsiteOnTouch(previewActivity, getView());
    }

    @Override
    public void saveViewChanges(int z) {
        super.saveViewChanges(z);
        // Commits pending edits after the superclass has saved its own view state; setColor stores
        // into the LinkPicturePrefs that toJsonForm later reads.
        setText(temporaryText);
        setColor(temporaryColor);
    }

    public int getColor() {
        return ((LinkPicturePrefs) picturePrefs).getColor();
    }

    public void setColor(int color) {
        ((LinkPicturePrefs) picturePrefs).setColor(color);
    }

    public abstract String getDomainUrl();

    public abstract String getText();

    public abstract void setText(String text);

    public void setOpeningWebsiteOnTouch(final Activity activity, final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Highlights the view on press, launches only when the finger lifts over the view,
                // and clears the highlight on release or cancel. Returning true consumes every
                // event, which keeps ACTION_UP arriving after ACTION_DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundColor(Color.LTGRAY);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isReleasedOver(v, event)) {
                            startActivityWithAction(activity);
                        }
                        view.setBackgroundDrawable(null);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.setBackgroundDrawable(null);
                        break;
                }
                return true;
            }
        });
    }

    public void startActivityWithAction(Activity activity) {
        try {
            String url = getUrlFromText();
            Uri webAddress = Uri.parse(url);

            Intent goToUrl = new Intent(Intent.ACTION_VIEW, webAddress);
            activity.startActivity(goToUrl);
        } catch (ActivityNotFoundException exception) {
            Log.e("insBC", exception.getMessage(), exception);
            Toast.makeText(activity, R.string.incorrect_www_address, Toast.LENGTH_SHORT).show();
        }
    }

    public String getUrlFromText() {
        String text = getText();
        String domainUrl = getDomainUrl();

        // replace removes every occurrence of either scheme, wherever it appears in the text, not
        // only at the start.
        text = text.replace(HTTPS, "").replace(HTTP, "");
        if (!text.startsWith(domainUrl) && !text.startsWith(WWW + domainUrl))
            text = domainUrl + text;
        // The result always uses http, even when the user typed https.
        text = HTTP + text;

        return text;
    }

    @Override
    public void showDialogAfterClick() {
        showEditingTextDialog();
    }

    private void showEditingTextDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.edit_address);

        final EditText textEditText = prepareTextEditText();

        builder.setView(textEditText);

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only OK stores the typed text in temporaryText; Cancel leaves it as it
                        // was, and nothing reaches the card until saveViewChanges.
                        temporaryText = textEditText.getText().toString();
                    }
                });

        builder.setNegativeButton(android.R.string.cancel, null);

        InsDialogFragment insDialogFragment = new InsDialogFragment();
        insDialogFragment.show(getActivity().getFragmentManager(), "insDialogFragment", builder);
    }

    public int getTemporaryColor() {
        return temporaryColor;
    }

    /**
     * Updates the pending color and the view's tint together. MULTIPLY scales the icon's pixels by
     * the color, so white areas take the new color and black stays black. A view must already have
     * been generated.
     */
    public void changeColor(int newColor) {
        temporaryColor = newColor;
        ((ImageView) getView()).setColorFilter(newColor, PorterDuff.Mode.MULTIPLY);
    }

    private EditText prepareTextEditText() {
        EditText textEditText = new EditText(getActivity());
        textEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        textEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
        textEditText.setSingleLine();

        // Opens with the pending text rather than the card's value, with the cursor placed at the
        // end.
        textEditText.setText(temporaryText);
        textEditText.setSelection(textEditText.getText().length());
        return textEditText;
    }

    @Override
    public Bitmap getPicture(Context context) {
        // Decodes from pictureRes on the first call, or again after the bitmap was cleared or not
        // serialized.
        if (picture == null)
            loadPictureFromResources(context);
        return picture;
    }

    private void loadPictureFromResources(Context context) {
        picture = BitmapFactory.decodeResource(context.getResources(), pictureRes);
    }

    @Override
    public void setPicture(Bitmap picture) {
        this.picture = picture;
    }

    @Override
    public JsonObject toJsonForm(Gson gson) {
        JsonObject object = super.toJsonForm(gson);
        // Adds the committed prefs color, not temporaryColor, as a hex string on top of the
        // superclass's JSON.
        object.addProperty("color", ColorUtils.colorToHex(getColor()));
        return object;
    }
}
