package com.talverix.insbc.enums;

/**
 * Orientation of the screen from the user's perspective.
 * 
 */
public enum Orientation {
    /**
     * Only these two values exist; there is no separate reversed or square orientation.
     */
    LANDSCAPE, PORTRAIT;
}
