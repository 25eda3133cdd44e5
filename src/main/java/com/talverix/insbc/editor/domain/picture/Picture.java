/*
 * Base for business card editor elements that show a bitmap sized as fractions of the card
 * background. Subclasses decide where the bitmap lives through getPicture and setPicture.
 * generateViewForEdit or generateViewForPreview stores the activity and builds the view, then
 * setWidthAndHeight fixes the size from the bitmap's aspect ratio and the stored height fraction.
 * Resizing changes only the height fraction and recomputes the width. saveViewChanges writes the
 * view's fractions and bitmap back, and a tap offers gallery or camera, started under two request
 * codes.
 */
package com.talverix.insbc.editor.domain.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.dialog.InsDialogFragment;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.PicturePrefs;
import com.talverix.insbc.editor.view.ImageViewEditor;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.values.BusinessCardEditorValues;

public abstract class Picture extends BusinessCardEditorObject {
    /**
     * Width and height are stored as fractions of the card background's layout size, not pixels,
     * and toJsonForm writes them out.
     */
    protected PicturePrefs picturePrefs;

    public Picture(BusinessCard bc, BcSite site, Coordinates coordinates, PicturePrefs picturePrefs) {
        super(bc, site, coordinates);
        this.picturePrefs = picturePrefs;
    }

    @Override
    public void generateViewOnActivity(View view, ImageView businessCardBackground, ViewGroup layout) {
        super.generateViewOnActivity(view, businessCardBackground, layout);
        ImageView imageView = (ImageView) view;
        // The bitmap must be set before setWidthAndHeight, which reads the drawable's intrinsic
        // size to keep its aspect ratio.
        imageView.setImageBitmap(getPicture(view.getContext()));

        setWidthAndHeight();
        imageView.setFocusable(true);
        imageView.setFocusableInTouchMode(true);
    }

    @Override
    public void generateViewForEdit(Activity activity, ImageView businessCardBackground, ViewGroup layout) {
        this.setActivity(activity);
        ImageViewEditor imageViewEditor = new ImageViewEditor(activity, this);
        generateViewOnActivity(imageViewEditor, businessCardBackground, layout);
    }

    @Override
    public void generateViewForPreview(Activity activity, ImageView businessCardBackground, ViewGroup layout) {
        this.setActivity(activity);
        ImageView imageView = new ImageView(activity);
        generateViewOnActivity(imageView, businessCardBackground, layout);
    }

    @Override
    public void saveViewChanges(int z) {
        super.saveViewChanges(z);
        // Reads the current pixel size back into fractions before the view's bitmap is handed to
        // the subclass's setPicture.
        picturePrefs.setWidth(getPercentWidth());
        picturePrefs.setHeight(getPercentHeight());
        setPicture(getViewBitmap());
    }

    @Override
    public void makeBiggerSize(float resizeIn) {
        // Growth is refused once isViewSizeTooBig reports true; shrinking skips that check and
        // relies only on the range check in changeSize.
        if(!isViewSizeTooBig()) {
            changeSize(resizeIn);
        }
    }

    @Override
    public void makeSmallerSize(float resizeIn) {
        changeSize(-resizeIn);
    }

    @Override
    public float getSize() {
        return roundToHalfPercent(getHeight());
    }

    private void changeSize(float resizeIn){
        // Both new fractions must stay strictly between MIN_PERCENT_SIZE and MAX_PERCENT_SIZE,
        // otherwise the step is dropped and nothing changes. Only the height is stored, so a 0.30
        // height with resizeIn 0.05 becomes 0.35, and setWidthAndHeight then derives the width
        // from the bitmap's aspect ratio.
        float updatedHeightSize = picturePrefs.getHeight() + resizeIn;
        float updatedWidthSize = picturePrefs.getWidth() + resizeIn;

        if(updatedHeightSize <= BusinessCardEditorValues.MIN_PERCENT_SIZE ||
                updatedHeightSize >= BusinessCardEditorValues.MAX_PERCENT_SIZE ||
                updatedWidthSize <= BusinessCardEditorValues.MIN_PERCENT_SIZE ||
                updatedWidthSize >= BusinessCardEditorValues.MAX_PERCENT_SIZE){
            return ;
        }

        picturePrefs.setHeight(picturePrefs.getHeight() + resizeIn);
        setWidthAndHeight();
    }

    public void showDialogAfterClick() {
       showAddingPictureDialog();
    }

    public float getWidth() {
        return picturePrefs.getWidth();
    }

    public void setWidth(float width) {
        picturePrefs.setWidth(width);
    }

    public float getHeight() {
        return picturePrefs.getHeight();
    }

    public void setHeight(float height) {
        picturePrefs.setHeight(height);
    }

    private void showAddingPictureDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.add_picture);
        final String gallery = getActivity().getString(R.string.gallery);
        final String camera = getActivity().getString(R.string.camera);
        final String[] s = {gallery, camera};

        builder.setItems(s, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The tapped row index selects from the same array passed to setItems, which holds
                // gallery first and camera second.
                String type = s[which];

                if (gallery.equals(type)) {
                    openGallery();
                } else if (camera.equals(type)) {
                    openCamera();
                }
            }
        });
        InsDialogFragment alertDialogFragment = new InsDialogFragment();
        alertDialogFragment.show(getActivity().getFragmentManager(), "insDialogFragment", builder);
    }

    public static final int CAPTURE_GALLERY_CODE_REQUEST = 1;
    private void openGallery(){
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        getActivity().startActivityForResult(galleryIntent, CAPTURE_GALLERY_CODE_REQUEST);
    }

    public static final int CAPTURE_CAMERA_CODE_REQUEST = 2;
    private void openCamera(){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle image capture, nothing is started and the tap has no effect.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityForResult(cameraIntent, CAPTURE_CAMERA_CODE_REQUEST);
        }
    }

    public Bitmap getViewBitmap(){
        // The view's drawable must be a BitmapDrawable, otherwise the cast throws
        // ClassCastException.
        final Drawable drawable = ((ImageView) getView()).getDrawable();
        return ((BitmapDrawable) drawable).getBitmap();
    }

    public abstract Bitmap getPicture(Context context);
    public abstract void setPicture(Bitmap bitmap);

    @Override
    public JsonObject toJsonForm(final Gson gson) {
        final JsonObject json = super.toJsonForm(gson);
        json.addProperty("width", picturePrefs.getWidth());
        json.addProperty("height", picturePrefs.getHeight());
        return json;
    }

    public float getPercentWidth(){
        // Converts the view's pixel width to a fraction of the background width, so 120 px over
        // 400 px gives 0.3.
        return (float)getView().getLayoutParams().width / getBcBackground().getLayoutParams().width;
    }

    public float getPercentHeight(){
        return (float)getView().getLayoutParams().height / getBcBackground().getLayoutParams().height;
    }

    public int getWidthFromPercent(){
        // Reverses getPercentWidth: a fraction of 0.3 on a 400 px background gives 120 px,
        // truncated to an int.
        return (int)(picturePrefs.getWidth() * getBcBackground().getLayoutParams().width);
    }

    public int getHeightFromPercent(){
        return (int)(picturePrefs.getHeight() * getBcBackground().getLayoutParams().height);
    }

    public void setWidthAndHeight(){
        float percent;
        // A general size, when set, overrides the stored height once and is then cleared, so later
        // calls use the height fraction again.
        if(picturePrefs.isGeneralSizeSet()){
            percent = picturePrefs.getGeneralSize();
            picturePrefs.setGeneralSize(-1);// reset not to use this value everywhere
        } else {
            percent = picturePrefs.getHeight();
        }

        float height;
        float width;

        float heightToWidthRatio;

        width = ((ImageView) getView()).getDrawable().getIntrinsicWidth();
        height = ((ImageView) getView()).getDrawable().getIntrinsicHeight();
        // The ratio is width divided by height, so a 200x100 drawable gives 2.0.
        heightToWidthRatio = (width / height);

        // Both sides are scaled from the background height. With percent 0.3 and a 400x200
        // background, the height is 60 px and the width is 2.0 * 0.3 * 200 = 120 px, stored as
        // fractions 0.3 and 0.3.
        int largerSide = getBcBackground().getLayoutParams().height;

        width = heightToWidthRatio * percent * largerSide;
        height = percent * largerSide;

        float newPercentWidth = width / getBcBackground().getLayoutParams().width;
        float newPercentHeight = height / getBcBackground().getLayoutParams().height;

        picturePrefs.setWidth(newPercentWidth);
        picturePrefs.setHeight(newPercentHeight);
        updateImageSize();
    }

    public void updateImageSize(){
        // Reuses the view's existing layout params and reassigns them so the new pixel size is
        // applied.
        ViewGroup.LayoutParams params = getView().getLayoutParams();
        params.width = getWidthFromPercent();
        params.height = getHeightFromPercent();
        getView().setLayoutParams(params);
    }
}
