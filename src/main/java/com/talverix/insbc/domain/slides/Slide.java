/*
 * Immutable, serializable pair of integer resource ids, one for an image and one for a string,
 * used as one entry of a slide set.
 */
package com.talverix.insbc.domain.slides;

import java.io.Serializable;

public class Slide implements Serializable {
    
    private int imageRes;
    
    private int stringRes;

    public Slide(int imageRes, int stringRes) {
        this.imageRes = imageRes;
        this.stringRes = stringRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getStringRes() {
        return stringRes;
    }
}
