/*
 * Picture size preferences with an added int color. Each constructor fills the inherited size
 * fields in one of the three ways PicturePrefs allows, then stores the color.
 */
package com.talverix.insbc.editor.domain.structure;

public class LinkPicturePrefs extends PicturePrefs {

    private int color;

    public LinkPicturePrefs(float width, float height, int color) {
        super(width, height);
        this.color = color;
    }

    public LinkPicturePrefs(float generalSize, int color) {
        super(generalSize);
        this.color = color;
    }

    /**
     * Copies width, height and general size from the given prefs. A general size of -1 stays unset
     * in the copy.
     */
    public LinkPicturePrefs(PicturePrefs picturePrefs, int color) {
        super(picturePrefs.getWidth(), picturePrefs.getHeight(), picturePrefs.getGeneralSize());
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
