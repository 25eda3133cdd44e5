/*
 * Base for an item placed on one side of a business card in the editor, storing its position as
 * fractions of the card background plus a Z order. generateViewOnActivity adds the item's view to
 * a layout and places it from those fractions, and saveViewChanges reads the view's margins back
 * into them. The card, view, background and activity are transient, so after deserialization they
 * are null until setBusinessCard, setActivity and generateViewOnActivity set them again.
 * toJsonForm writes position, Z and type, and OrderByZBufor sorts items by Z.
 */
package com.talverix.insbc.editor.domain;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talverix.insbc.api.domain.IDesignableBusinessCard;
import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;

import java.io.Serializable;
import java.util.Comparator;

/*
    Abstract class of businessCard on business card which is editable using android application (edit mode) and can be uniquly recreate using toJsonForm() info.

    {@link com.talverix.insbc.editor.domain.structure.Coordinates Coordinates}
 */
public abstract class BusinessCardEditorObject implements Serializable {

    protected BcSite bcSite;
    protected transient IDesignableBusinessCard businessCard;

    /**
     * X and Y are fractions of the background's width and height, not pixels; Z is the stacking
     * order.
     */
    protected Coordinates coordinates;

    protected BcEditorObjectType editorType;

    /**
     * Set only by generateViewOnActivity; the position and size methods below throw
     * NullPointerException before that call.
     */
    private transient View view;

    private transient ImageView bcBackground;

    private transient Activity activity;

    public BusinessCardEditorObject(IDesignableBusinessCard businessCard, BcSite bcSite, Coordinates coordinates) {
        this.businessCard = businessCard;
        this.bcSite = bcSite;
        this.coordinates = coordinates;
        // No type is passed in, so every object starts as NONE and any other type must be set by a
        // subclass through the protected field.
        editorType = BcEditorObjectType.NONE;
    }

    public abstract void generateViewForEdit(Activity activity, ImageView bcBackground, ViewGroup viewGroup);
    public abstract void generateViewForPreview(Activity activity, ImageView bcBackground, ViewGroup viewGroup);
    public abstract float getSize();
    public abstract void makeSmallerSize(float percent);
    public abstract void makeBiggerSize(float percent);

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public float getX() {
        return coordinates.getX();
    }

    public void setX(float x) {
        coordinates.setX(x);
    }

    public float getY() {
        return coordinates.getY();
    }

    public void setY(float y) {
        coordinates.setY(y);
    }

    public int getZ() {
        return coordinates.getZ();
    }

    public void setZ(int z) { coordinates.setZ(z); }

    public View getView() {
        return view;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity(){
        return activity;
    }

    public ImageView getBcBackground() {
        return bcBackground;
    }

    public BcEditorObjectType getEditorType() {
        return editorType;
    }

    public BcSite getBcSite() {
        return bcSite;
    }

    public void setBcSite(BcSite bcSite) {
        this.bcSite = bcSite;
    }

    public void setBusinessCard(IDesignableBusinessCard businessCard){
        this.businessCard = businessCard;
    }

    public IDesignableBusinessCard getBusinessCard(){
        return businessCard;
    }

    protected void generateViewOnActivity(View view, ImageView bcBackground, ViewGroup viewGroup) {

        this.view = view;
        this.bcBackground = bcBackground;
        // The view is added before its params are read because the ViewGroup supplies default
        // params on add; they must be RelativeLayout.LayoutParams or setXYEditTextView throws
        // ClassCastException.
        viewGroup.addView(view);

        // Fractions become pixel margins, e.g. x 0.25 on an 800-pixel-wide background gives
        // leftMargin 200.
        int x1 = getXFromPercent();
        int y1 = getYFromPercent();
        setXYEditTextView(x1, y1);
        view.setPadding(0,0,0,0);

    }

    /**
     * Reverses the placement: leftMargin 200 on an 800-pixel background stores x 0.25, and Z comes
     * from the caller.
     */
    public void saveViewChanges(int z) {
        coordinates.setX(getPercentX());
        coordinates.setY(getPercentY());
        coordinates.setZ(z);
    }

    public boolean removeFromBusinessCard(BcSite bcSite){
        // Passes the given site rather than this object's own bcSite field.
        return businessCard.removeEditorObject(this, bcSite);
    }

    //X,Y from view layout methods

    public float getPercentX() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int x = params.leftMargin;
        // The background's layout width must be a pixel size: MATCH_PARENT and WRAP_CONTENT are
        // negative constants giving a negative fraction, and 0 gives Infinity or NaN.
        int bcWidth = bcBackground.getLayoutParams().width;
        return (float) x / bcWidth;
    }

    public float getPercentEndX() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // view.getWidth() is 0 until the view has been laid out, so before that this equals
        // getPercentX.
        int x = params.leftMargin + view.getWidth();
        int bcWidth = bcBackground.getLayoutParams().width;
        return (float) x / bcWidth;
    }

    public float getPercentY() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int y = params.topMargin;
        int bcHeight = bcBackground.getLayoutParams().height;
        return (float) y / bcHeight;
    }

    public int getXFromPercent() {
        float percentX = coordinates.getX();
        int bcWidth = bcBackground.getLayoutParams().width;
        // The cast truncates, so 0.333 of 800 (266.4) becomes 266 and is saved back as 0.3325.
        int x = (int) ((percentX * bcWidth));
        return x;
    }

    public int getYFromPercent() {
        float percentY = coordinates.getY();
        int bcHeight = bcBackground.getLayoutParams().height;
        int y = (int) ((percentY * bcHeight));
        return y;
    }

    public void setXYEditTextView(int x, int y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
    }


    public boolean isViewSizeTooBig(){
        int objectX2 = (int)getView().getX() + getView().getWidth();
        int objectY2 = (int)getView().getY() + getView().getHeight();
        int backgroundX2 = (int)getBcBackground().getX() + getBcBackground().getWidth();
        int backgroundY2 = (int)getBcBackground().getY() + getBcBackground().getHeight();
        // Reaching the edge counts as too big: x 700 and width 100 on a background at 0 with width
        // 800 gives 800 >= 800.
        if(objectX2 >= backgroundX2 || objectY2 >= backgroundY2) {
            return true;
        } else {
            return false;
        }
    }

    public JsonObject toJsonForm(Gson gson){
        JsonObject bcEditorObject = new JsonObject();
        bcEditorObject.addProperty("business_card_id", businessCard.getId());
        bcEditorObject.addProperty("x", coordinates.getX());
        bcEditorObject.addProperty("y", coordinates.getY());
        bcEditorObject.addProperty("z", coordinates.getZ());
        // The type goes out as its enum ordinal, so reordering BcEditorObjectType constants
        // changes the stored numbers.
        bcEditorObject.addProperty("content_name", editorType.ordinal());
        return bcEditorObject;
    }

    protected float roundToHalfPercent(float percent) {
        // Turns a fraction into a percentage rounded up to the next half: 0.1234 truncates to 123
        // after times 1000, then 12.3, doubled 24.6, ceiling 25, halved 12.5; digits past the
        // thousandth are dropped first, so 0.1201 gives 12.0.
        float convertToRoundPercent = (float) ((Math.ceil(((int) (percent * 1000) / 10.0f) * 2)) / 2.0);
        return convertToRoundPercent;
    }


    /**
     * Whether a touch ends over the view, as a release that counts as a click does.
     */
    protected static boolean isReleasedOver(View view, MotionEvent event) {
        // Event coordinates are relative to the view, so the rect starts at 0,0; Rect.contains
        // excludes the right and bottom edges and the cast truncates toward zero, so x -0.5 counts
        // as inside while x equal to the width does not.
        return new Rect(0, 0, view.getWidth(), view.getHeight()).contains((int) event.getX(), (int) event.getY());
    }

    /*
        Comparator class to order by Z buffor.
     */
    public static class OrderByZBufor implements Comparator<BusinessCardEditorObject> {

        @Override
        public int compare(BusinessCardEditorObject object1, BusinessCardEditorObject object2) {
            // Ascending by Z, so sorting puts the lowest Z first; equal Z returns 0, which a
            // stable sort such as Collections.sort keeps in existing order.
            if(object1.coordinates.getZ() > object2.coordinates.getZ()){
                return 1;
            }else if(object1.coordinates.getZ() < object2.coordinates.getZ()){
                return -1;
            } else {
                return 0;
            }
        }

    }
}
