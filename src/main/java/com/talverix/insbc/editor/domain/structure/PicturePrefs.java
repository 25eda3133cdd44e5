/*
 * Holds a picture size, either as one general size or as a width and height pair; generalSize of
 * -1 means no general size was given.
 */
package com.talverix.insbc.editor.domain.structure;

import java.io.Serializable;

public class PicturePrefs implements Serializable {

    /**
     * -1 is the unset marker that isGeneralSizeSet compares against, so a general size of exactly
     * -1 cannot be told apart from none.
     */
    protected float generalSize = -1;
    protected float width, height;

    /**
     * Width and height stay at their float default of 0 here.
     */
    public PicturePrefs(float generalSize) {
        this.generalSize = generalSize;
    }

    /**
     * generalSize keeps its -1 default, so isGeneralSizeSet returns false for prefs built this
     * way.
     */
    public PicturePrefs(float width, float height) {
        this.width = width;
        this.height = height;
    }

    protected PicturePrefs(float width, float height, float generalSize) {
        this.width = width;
        this.height = height;
        this.generalSize = generalSize;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getGeneralSize() {
        return generalSize;
    }

    public void setGeneralSize(float generalSize) {
        this.generalSize = generalSize;
    }

    public boolean isGeneralSizeSet() {
        return generalSize != -1;
    }

}
